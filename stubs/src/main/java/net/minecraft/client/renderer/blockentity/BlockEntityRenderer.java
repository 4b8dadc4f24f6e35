// Stand-in for the game's BlockEntityRenderer: extract a render state, then submit it.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public interface BlockEntityRenderer<T extends BlockEntity, S extends BlockEntityRenderState> {
    S createRenderState();
    /** Open sky (15) and the block's own light. */
    default void extractRenderState(T entity, S state, float partial, Vec3 camera, ModelFeatureRenderer.CrumblingOverlay overlay) {
        state.blockPos = entity.getBlockPos();
        // Sky light stays full whatever stands above, where the game reads the level's light at
        // the position.
        state.lightCoords = 15 << 20 | entity.getBlockState().getLightEmission() << 4;
    }
    void submit(S state, PoseStack pose, SubmitNodeCollector nodes, CameraRenderState camera);
}
