/*
 * Defines the gun's three firing modes, each with display text and an ARGB color, and keeps the
 * active one as the int "flux_mode" in the held item's custom data. get reads that value back into
 * a mode. select checks and writes it after releasing any held target and stopping movement.
 * primary turns a click into an action for GravityControl or MovementControl, depending on the
 * mode stored on the main-hand stack.
 */
package local.flux;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;

public enum GunMode {
	GRAVITY("Grab / Throw", "Lift a target. Click again to launch.",
			"SNEAK + CLICK  ·  Gentle release", 0xFF46E6CF),
	RECOIL("Recoil Jump", "Push yourself opposite your aim.",
			"LOOK DOWN  ·  Launch upward", 0xFFFFB85B),
	GRAPPLE("Grapple", "Hold to pull toward a solid surface.",
			"RELEASE  ·  Detach and coast", 0xFFA998FF);

	public final String title, description, hint;
	public final int color;
	GunMode(String title, String description, String hint, int color) {
		this.title = title;
		this.description = description;
		this.hint = hint;
		this.color = color;
	}

	public static GunMode get(ItemStack stack) {
		// A stack with no custom data, or no "flux_mode" key, reads as 0, which is GRAVITY.
		int mode = stack.getOrDefault(DataComponents.CUSTOM_DATA, CustomData.EMPTY).copyTag().getIntOr("flux_mode", 0);
		// A stored value outside the three ordinals, such as 7, falls back to GRAVITY instead of
		// indexing past the array.
		return mode >= 0 && mode < values().length ? values()[mode] : GRAVITY;
	}

	public static void select(ServerPlayer player, int mode) {
		// The mode code is rejected if it is out of range, if the player is dead, spectating or
		// riding, or if the main hand is not a GravityGun.
		if (mode < 0 || mode >= values().length || !player.isAlive() || player.isSpectator() || player.isPassenger()
				|| !(player.getMainHandItem().getItem() instanceof GravityGun)) return;
		// Switching to a mode other than GRAVITY drops whatever the player holds first;
		// reselecting GRAVITY keeps the hold.
		if (values()[mode] != GRAVITY) GravityControl.release(player, false);
		// Recoil and grapple movement stops on every accepted selection, including a reselect of
		// the current mode.
		MovementControl.stop(player);
		// The mode is written onto the main-hand stack, so it travels with that item.
		CustomData.update(DataComponents.CUSTOM_DATA, player.getMainHandItem(), tag -> tag.putInt("flux_mode", mode));
	}

	public static void primary(ServerPlayer player) {
		if (!(player.getMainHandItem().getItem() instanceof GravityGun)) return;
		switch (get(player.getMainHandItem())) {
			// With nothing held the gravity action grabs; with a target held it throws.
			case GRAVITY -> GravityControl.action(player, GravityControl.heldBy(player) == null ? GunAction.GRAB_RELEASE : GunAction.LAUNCH);
			case RECOIL -> MovementControl.action(player, GunAction.RECOIL);
			case GRAPPLE -> MovementControl.action(player, GunAction.GRAPPLE_START);
		}
	}
}
