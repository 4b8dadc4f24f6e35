// Stand-in for the game's ItemStackRenderState: the stack to draw, submitted with the current matrix.
package net.minecraft.client.renderer.item;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemStack;

public class ItemStackRenderState {
    ItemStack stack = ItemStack.EMPTY;

    public boolean isEmpty() { return stack.isEmpty(); }
    /**
     * Overlay and outline are ignored in this stub.
     */
    public void submit(PoseStack pose, SubmitNodeCollector nodes, int light, int overlay, int outline) { nodes.submitItem(pose, stack, light); }
}
