/*
 * Stops server-side AI for mobs while GravityControl reports them as held.
 */
package local.flux.mixin;

import local.flux.GravityControl;

import net.minecraft.world.entity.Mob;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Mob.class)
public abstract class HeldMobMixin {
	@Inject(method = "serverAiStep", at = @At("HEAD"), cancellable = true)
	private void fluxContain(CallbackInfo ci) {
		// Cancelling serverAiStep skips goal selection, pathfinding and movement control for that
		// tick.
		if (GravityControl.isHeld((Mob) (Object) this))
			ci.cancel();
	}
}
