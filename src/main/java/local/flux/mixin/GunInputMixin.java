package local.flux.mixin;

import local.flux.FluxClient;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Hands the use and attack clicks to the gun while it is held: use opens the mode screen, attack
 * fires the current mode.
 */
@Mixin(Minecraft.class)
public abstract class GunInputMixin {
	/**
	 * Cancelling at HEAD skips the vanilla use handling completely while the gun is equipped.
	 */
	@Inject(method = "startUseItem", at = @At("HEAD"), cancellable = true)
	private void flux$openModes(CallbackInfo ci) {
		// A right-click on the bench still reaches the bench, so a gun can be placed in it.
		if (FluxClient.equipped() && !FluxClient.aimingAtBench()) {
			FluxClient.openModes();
			ci.cancel();
		}
	}

	@Inject(method = "startAttack", at = @At("HEAD"), cancellable = true)
	private void flux$primary(CallbackInfoReturnable<Boolean> ci) {
		if (FluxClient.equipped()) {
			FluxClient.primary();
			// Setting a return value also cancels the vanilla attack, so a held gun never swings
			// or breaks blocks.
			ci.setReturnValue(false);
		}
	}
}
