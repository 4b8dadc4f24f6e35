/*
 * Changes two Entity behaviours for held objects: client-side falling blocks get a
 * HeldBlockInterpolation handler, and any entity GravityControl reports as held has zero gravity.
 */
package local.flux.mixin;

import local.flux.GravityControl;
import local.flux.HeldBlockInterpolation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InterpolationHandler;
import net.minecraft.world.entity.item.FallingBlockEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Entity.class)
public abstract class HeldGravityMixin {
	// Client-only: falling blocks get their own interpolation handler.
	@Inject(method = "createInterpolationHandler", at = @At("RETURN"), cancellable = true)
	private void fluxBlockInterpolation(CallbackInfoReturnable<InterpolationHandler> ci) {
		Entity entity = (Entity) (Object) this;
		// The RETURN injection replaces whatever handler vanilla built, but only for falling
		// blocks on the client side.
		if (entity.level().isClientSide() && entity instanceof FallingBlockEntity)
			ci.setReturnValue(new HeldBlockInterpolation(entity));
	}

	// Held entities have no gravity.
	@Inject(method = "getGravity", at = @At("HEAD"), cancellable = true)
	private void fluxGravity(CallbackInfoReturnable<Double> ci) {
		// Returning 0.0 at HEAD skips vanilla's gravity value, so no downward acceleration
		// applies.
		if (GravityControl.isHeld((Entity) (Object) this))
			ci.setReturnValue(0.0D);
	}
}
