/*
 * Draws the bench's gun floating above its top face. It first copies entity data into a render
 * state and then draws from that state alone. While calibrating, the gun lifts and spins as the
 * animation fraction runs from 0 to 1.
 */
package local.flux;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.client.renderer.feature.ModelFeatureRenderer;
import net.minecraft.client.renderer.item.ItemModelResolver;
import net.minecraft.client.renderer.item.ItemStackRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.Vec3;

public final class FieldBenchRenderer implements BlockEntityRenderer<FieldBenchEntity, FieldBenchRenderer.State> {
	private final ItemModelResolver items;
	public static final class State extends BlockEntityRenderState { final ItemStackRenderState gun = new ItemStackRenderState(); float facing, phase; boolean active; }

	public FieldBenchRenderer(BlockEntityRendererProvider.Context context) { items = context.itemModelResolver(); }
	@Override public State createRenderState() { return new State(); }
	@Override public void extractRenderState(FieldBenchEntity bench, State state, float partial, Vec3 camera, ModelFeatureRenderer.CrumblingOverlay overlay) {
		// facing becomes the y-rotation of the block's FACING direction, and phase comes from the
		// entity's client-derived animation fraction.
		BlockEntityRenderer.super.extractRenderState(bench, state, partial, camera, overlay); state.facing=bench.getBlockState().getValue(FieldBench.FACING).toYRot(); state.active=bench.progress()>0; state.phase=bench.animationProgress(partial);
		// The block position, packed into a long and cast to int, seeds the item model.
		items.updateForTopItem(state.gun,bench.gun(),ItemDisplayContext.FIXED,bench.getLevel(),null,(int)bench.getBlockPos().asLong());
	}
	@Override public void submit(State s, PoseStack pose, SubmitNodeCollector nodes, CameraRenderState camera) {
		// arch is the square of sin(π·phase), so the lift peaks at 0.07 blocks when phase is 0.5.
		// The extra spin is 720 times the smoothstep 3p²-2p³, so it eases through 360° at phase
		// 0.5 and ends after two full turns at 1.
		if(s.gun.isEmpty())return; pose.pushPose(); double arch=s.active?Math.sin(Math.PI*s.phase)*Math.sin(Math.PI*s.phase):0; pose.translate(0.5,1.26+0.07*arch,0.5); pose.rotate(Axis.YP.rotationDegrees(180-s.facing+(s.active?720*s.phase*s.phase*(3-2*s.phase):0))); pose.scale(1.1f,1.1f,1.1f); s.gun.submit(pose,nodes,s.lightCoords,OverlayTexture.NO_OVERLAY,0); pose.popPose();
	}
}
