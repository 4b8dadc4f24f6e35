/*
 * Client entry point that turns key state into GunAction packets and draws the status HUD. On
 * startup it registers effects, the bench screen and renderer, and four movement key mappings. An
 * end-of-tick handler then drains those keys and tracks the grapple hold. The static latches are
 * shared between the tick handler, openModes and primary. The use key must be released before
 * openModes works again. After the mode screen opens, primary fire stays blocked until attack is
 * released with no screen up. A HUD element before chat shows the boots hint and the gun's tier,
 * mode prompt and bindings.
 */
package local.flux;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;

public final class FluxClient implements ClientModInitializer {
    /**
     * grappleLatched holds last tick's grapple-down state for edge detection.
     */
    private static boolean rightLatched, grappleLatched, suppressPrimary;
    /**
     * Ticks since the last GRAPPLE_START while the grapple is held.
     */
    private static int heartbeat;
    public static KeyMapping recoilKey, grappleKey, dashKey, slamKey;

    /**
     * Spectators and riders never count as equipped, even with the gun in hand.
     */
    public static boolean equipped() {
        Minecraft c = Minecraft.getInstance();
        return c.player != null && !c.player.isSpectator() && !c.player.isPassenger()
                && c.player.getMainHandItem().getItem() instanceof GravityGun;
    }

    /**
     * True only when the crosshair rests on a block and that block is the field bench.
     */
    public static boolean aimingAtBench() {
        Minecraft c = Minecraft.getInstance();
        return c.level != null && c.hitResult instanceof BlockHitResult hit
                && c.level.getBlockState(hit.getBlockPos()).is(FieldBench.BLOCK);
    }

    /**
     * The latch makes one press of the use key open the screen once; the tick handler clears it
     * when the key is released.
     */
    public static void openModes() {
        Minecraft c = Minecraft.getInstance();
        if (rightLatched || c.gui.screen() != null || !equipped())
            return;
        rightLatched = true;
        suppressPrimary = true; // Primary fire stays off until the attack key is released.
        c.gui.setScreen(new ModeScreen(c.player.getMainHandItem()));
    }

    public static void primary() {
        Minecraft c = Minecraft.getInstance();
        if (!equipped() || c.gui.screen() != null || suppressPrimary)
            return;
        // Sneaking in gravity mode sends release (DROP); otherwise primary fire.
        send(c.player.isShiftKeyDown() && GunMode.get(c.player.getMainHandItem()) == GunMode.GRAVITY
                ? GunAction.DROP
                : GunAction.PRIMARY);
    }

    /**
     * Silently drops the action when there is no player or the server cannot receive GunAction.
     */
    public static void send(int action) {
        Minecraft c = Minecraft.getInstance();
        if (c.player != null && ClientPlayNetworking.canSend(GunAction.TYPE))
            ClientPlayNetworking.send(new GunAction(action));
    }

    @Override
    public void onInitializeClient() {
        FluxEffects.init();
        MenuScreens.register(FieldBench.MENU, FieldBenchScreen::new);
        BlockEntityRenderers.register(FieldBench.ENTITY, FieldBenchRenderer::new);
        KeyMapping.Category category = KeyMapping.Category.register(FluxMod.id("movement"));
        recoilKey = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.fluxarsenal.recoil", 13, category));
        grappleKey = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.fluxarsenal.grapple", 10, category));
        dashKey = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.fluxarsenal.dash", 25, category));
        slamKey = KeyMappingHelper.registerKeyMapping(new KeyMapping("key.fluxarsenal.slam", 5, category));
        ClientTickEvents.END_CLIENT_TICK.register(c -> {
            AegisGestures.tick(c);
            // Clicks are drained even when not ready, so presses made in a screen or unfocused
            // window are discarded rather than replayed later.
            boolean bootsReady = c.player != null && AegisBoots.worn(c.player) && c.gui.screen() == null && c.isWindowActive();
            while (dashKey.consumeClick())
                if (bootsReady)
                    send(GunAction.AIR_DASH);
            while (slamKey.consumeClick())
                if (bootsReady)
                    send(GunAction.GROUND_SLAM);

            boolean ready = equipped() && c.gui.screen() == null && c.isWindowActive();
            if (!c.options.keyUse.isDown())
                rightLatched = false;
            // Suppression lifts only once no screen is open and attack is up, so the click that
            // closed the screen does not fire.
            if (c.gui.screen() == null && !c.options.keyAttack.isDown())
                suppressPrimary = false;
            while (recoilKey.consumeClick())
                if (ready)
                    send(GunAction.RECOIL);

            // Attack counts as grappling only in GRAPPLE mode and while not suppressed; the
            // grapple key works in any mode.
            boolean down = ready
                    && (grappleKey.isDown() || !suppressPrimary
                            && GunMode.get(c.player.getMainHandItem()) == GunMode.GRAPPLE && c.options.keyAttack.isDown());
            // Held grapple is resent every few ticks as a heartbeat.
            if (down && (!grappleLatched || ++heartbeat >= 5)) {
                send(GunAction.GRAPPLE_START);
                heartbeat = 0;
            }
            // Stop goes out once on the falling edge, and only while a player exists to send
            // it.
            if (!down && grappleLatched && c.player != null)
                send(GunAction.GRAPPLE_STOP);
            // Must run after both checks so next tick compares against this tick's state.
            grappleLatched = down;
        });
        HudElementRegistry.attachElementBefore(VanillaHudElements.CHAT, FluxMod.id("field_status"), (g, delta) -> {
            Minecraft c = Minecraft.getInstance();
            if (c.player == null || c.gui.hud.isHidden() || c.gui.screen() != null)
                return;
            if (AegisBoots.worn(c.player)) {
                // With the gun panel shown, which spans y 8 to 56, the boots hint moves down to
                // 68; otherwise it takes the top slot at 12.
                int by = equipped() ? 68 : 12;
                String label = "AEGIS / JUMP AGAIN: DASH / 2x SNEAK: SLAM";
                g.fill(6, by - 4, 18 + c.font.width(label), by + 14, 0xCC101920);
                g.fill(6, by - 4, 8, by + 14, 0xFF58EAFF);
                g.text(c.font, label, 10, by, 0xFFA5F4FF);
            }
            if (!equipped())
                return;
            ItemStack stack = c.player.getMainHandItem();
            GunTier tier = ((GravityGun) stack.getItem()).tier;
            boolean active = GravityControl.active(stack);
            GunMode mode = GunMode.get(stack);
            // In gravity mode the prompt depends on whether something is held; the reach shown is
            // the tier range truncated to whole metres.
            String status = mode == GunMode.GRAVITY ? active
                    ? "LMB THROW / SNEAK+LMB RELEASE" : "LMB GRAB / " + (int) tier.range + "m REACH"
                    : mode == GunMode.RECOIL ? "LMB RECOIL / AIM DOWN TO JUMP" : "HOLD LMB TO GRAPPLE";
            String movement = "RMB MODES / " + recoilKey.getTranslatedKeyMessage().getString()
                    + " JUMP / " + grappleKey.getTranslatedKeyMessage().getString() + " GRAPPLE";
            // The panel width is the widest of the three lines plus 8 pixels of padding.
            int x = 10, y = 12, w = Math.max(c.font.width(movement), Math.max(c.font.width(tier.title.toUpperCase()),
                    c.font.width(status))) + 8;
            g.fill(x - 4, y - 4, x + w, y + 44, 0xB0101920);
            g.fill(x - 4, y - 4, x - 2, y + 44, tier.color);
            g.text(c.font, tier.title.toUpperCase(), x, y, tier.color);
            g.text(c.font, status, x, y + 12, 0xFFE8EEF1);
            g.text(c.font, movement, x, y + 26, 0xFF93B9CB);
        });
    }
}
