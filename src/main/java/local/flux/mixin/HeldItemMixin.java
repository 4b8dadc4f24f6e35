/*
 * Keeps item entities that GravityControl reports as held frozen and out of players' reach by
 * cancelling their tick and pickup handling.
 */
package local.flux.mixin;

import local.flux.GravityControl;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ItemEntity.class)
public abstract class HeldItemMixin {
	@Inject(method = "tick", at = @At("HEAD"), cancellable = true)
	private void fluxSuspend(CallbackInfo ci) {
		// Skipping the tick stops movement, and the item's age does not advance while it is held.
		if (GravityControl.isHeld((ItemEntity) (Object) this))
			ci.cancel();
	}

	@Inject(method = "playerTouch", at = @At("HEAD"), cancellable = true)
	private void fluxNoPickup(Player player, CallbackInfo ci) {
		// Cancelling the touch handler stops any player from collecting the item while it is held.
		if (GravityControl.isHeld((ItemEntity) (Object) this))
			ci.cancel();
	}
}
