// Stand-in for the game's SubmitNodeCollector: records each item submitted, with its matrix and light.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;

import net.minecraft.world.item.ItemStack;

public class SubmitNodeCollector {
    public record SubmittedItem(ItemStack stack, Matrix4f pose, int light) {}
    public final List<SubmittedItem> items = new ArrayList<>();

    public void submitItem(Matrix4f pose, ItemStack stack, int light) { items.add(new SubmittedItem(stack, new Matrix4f(pose), light)); }
}
