package local.flux;

import net.minecraft.client.Minecraft;

/** Turns an aerial jump press into an air dash and an aerial double sneak tap into a ground slam. */
public final class AegisGestures {
    /**
     * wasGrounded starts true so no gesture can fire until the player has been airborne for at
     * least one full tick.
     */
    private static boolean jump, sneak, wasJump, wasSneak, wasGrounded = true;
    private static Object player, level;
    /**
     * lastSneak at -100 means no pending first tap; any real tick minus -100 exceeds the 8-tick
     * window.
     */
    private static int tick, lastSneak = -100;

    public static void input(Object pressed, boolean down) {
        var mc = Minecraft.getInstance();
        if (mc.options == null) return;
        if (pressed == mc.options.keyJump) jump = down;
        if (pressed == mc.options.keyShift) sneak = down;
    }

    public static void tick(Minecraft mc) {
        tick++;
        // Compared by identity, so a respawn or dimension change counts as changed and drops the
        // half-finished double tap.
        boolean changed = player != mc.player || level != mc.level; player = mc.player; level = mc.level;
        boolean active = mc.player != null && AegisBoots.worn(mc.player) && mc.gui.screen() == null && mc.isWindowActive()
                && !mc.isPaused() && mc.player.isAlive() && !mc.player.isSpectator() && !mc.player.isPassenger()
                && !mc.player.isInWater() && !mc.player.isInLava() && !mc.player.isFallFlying() && !mc.player.getAbilities().flying;
        boolean grounded = mc.player == null || mc.player.onGround();
        if (!active || changed || grounded) lastSneak = -100;
        // Requires the previous tick to be airborne too, so the jump press that leaves the ground
        // is not read as an air dash.
        if (active && !changed && !grounded && !wasGrounded) {
            if (jump && !wasJump) FluxClient.send(GunAction.AIR_DASH);
            if (sneak && !wasSneak) {
                // Second tap within 8 ticks of the first sends the slam and resets, so a third
                // tap starts a fresh pair.
                if (tick - lastSneak <= 8) { FluxClient.send(GunAction.GROUND_SLAM); lastSneak = -100; }
                else lastSneak = tick;
            }
        }
        wasJump = jump; wasSneak = sneak; wasGrounded = grounded;
    }
}
