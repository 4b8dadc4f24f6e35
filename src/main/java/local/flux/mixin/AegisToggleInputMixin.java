/*
 * Gives toggle-style key bindings the same report to AegisGestures, passing the physical press
 * state rather than the toggled value.
 */
package local.flux.mixin;

import local.flux.AegisGestures;

import net.minecraft.client.ToggleKeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ToggleKeyMapping.class)
public abstract class AegisToggleInputMixin {
	@Inject(method = "setDown", at = @At("HEAD"))
	private void flux$physicalInput(boolean down, CallbackInfo ci) {
		// Called at HEAD, so `down` is the raw key state before any toggle logic runs.
		AegisGestures.input(this, down);
	}
}
