// Stand-in for the game's BlockEntityRendererProvider.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityRendererProvider<T extends BlockEntity, S extends BlockEntityRenderState> {
    /**
     * Only the item model resolver is carried; the game's Context holds more.
     */
    record Context(ItemModelResolver itemModelResolver) {}
    BlockEntityRenderer<T, S> create(Context context);
}
