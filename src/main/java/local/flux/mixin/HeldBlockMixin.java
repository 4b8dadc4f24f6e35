/*
 * Freezes falling-block entities in mid-air while they are held, and gives them a boolean
 * tracked-data flag that carries the held state to clients. Each tick, server and client decide
 * "held" from different sources, then zero motion and skip the vanilla tick.
 */
package local.flux.mixin;

import local.flux.GravityControl;
import local.flux.HeldBlockState;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FallingBlockEntity.class)
public abstract class HeldBlockMixin implements HeldBlockState {
	/**
	 * Registering the id against FallingBlockEntity gives it a slot in that class's synced entity
	 * data, shared by every instance.
	 */
	@Unique
	private static final EntityDataAccessor<Boolean> FLUX_HELD = SynchedEntityData.defineId(FallingBlockEntity.class, EntityDataSerializers.BOOLEAN);

	@Inject(method = "defineSynchedData", at = @At("TAIL"))
	private void fluxDefine(SynchedEntityData.Builder builder, CallbackInfo ci) {
		// Each block starts unheld, so a newly spawned block falls normally until the flag is set.
		builder.define(FLUX_HELD, false);
	}

	@Override
	public boolean flux$isHeld() {
		// On the client this reflects the last value the server synced, not GravityControl's own
		// state.
		return ((FallingBlockEntity) (Object) this).getEntityData().get(FLUX_HELD);
	}

	@Override
	public void flux$setHeld(boolean held) {
		((FallingBlockEntity) (Object) this).getEntityData().set(FLUX_HELD, held);
	}

	@Inject(method = "tick", at = @At("HEAD"), cancellable = true)
	private void fluxSuspend(CallbackInfo ci) {
		FallingBlockEntity block = (FallingBlockEntity) (Object) this;
		// The client reads the synced flag; the server asks GravityControl.
		boolean held = block.level().isClientSide() ? flux$isHeld() : GravityControl.isHeld(block);
		// Held blocks skip the whole vanilla tick, so they neither move nor land and place
		// themselves.
		if (held) {
			// Clearing velocity and fall distance means a released block starts falling from rest,
			// with no built-up fall distance.
			block.setDeltaMovement(Vec3.ZERO);
			block.resetFallDistance();
			ci.cancel();
		}
	}
}
