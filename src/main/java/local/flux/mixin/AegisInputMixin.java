/*
 * Reports each physical press or release of an ordinary key binding to AegisGestures, hooking
 * KeyMapping.setDown at its start so the gesture code sees the incoming state before the binding
 * stores it.
 */
package local.flux.mixin;

import local.flux.AegisGestures;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.ToggleKeyMapping;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyMapping.class)
public abstract class AegisInputMixin {
	/**
	 * HEAD injection runs before vanilla code, so `down` is still the raw physical state.
	 */
	@Inject(method = "setDown", at = @At("HEAD"))
	private void flux$physicalInput(boolean down, CallbackInfo ci) {
		// Toggle bindings are reported by AegisToggleInputMixin instead.
		if (!((Object) this instanceof ToggleKeyMapping))
			AegisGestures.input(this, down);
	}
}
