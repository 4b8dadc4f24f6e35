/*
 * Runs the boots' air dash and ground slam on the server from gesture requests. action validates a
 * request against per-player State kept in STATES by UUID, which holds cooldowns in game ticks,
 * whether the dash was used this airtime, and slam progress. tick runs each server tick to drive
 * active slams downward, end them on landing with a knockback burst on nearby mobs, and drop
 * entries for dead or moved players. slamming and controlsMovement expose that state; disconnect
 * and clear discard it.
 */
package local.flux;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class AegisMovement {
    private static final class State {
        /**
         * dashReady and slamReady are game times when the next use is allowed, started and startY
         * record where a slam began, entrySpeed and speed are downward speeds in blocks per tick,
         * and previous is last tick's position.
         */
        final ServerPlayer player; final ServerLevel level; long dashReady, slamReady, started; boolean dashed, slamming; double startY, entrySpeed, speed; Vec3 previous;
        State(ServerPlayer p) { player = p; level = p.level(); previous = p.position(); }
    }
    private static final Map<UUID, State> STATES = new HashMap<>();

    public static boolean slamming(ServerPlayer player) {
        State s = STATES.get(player.getUUID());
        // Comparing the stored player object ignores a State left by an earlier ServerPlayer
        // object with the same UUID.
        return s != null && s.player == player && s.slamming;
    }

    public static boolean controlsMovement(ServerPlayer player) {
        State s = STATES.get(player.getUUID());
        // dashReady is 20 ticks after a dash, so dashReady - 12 marks the dash as controlling
        // movement for its first 8 ticks.
        return s != null && s.player == player && (s.slamming || player.level().getGameTime() < s.dashReady - 12);
    }

    private static boolean available(ServerPlayer player) {
        return player.isAlive() && !player.isRemoved() && !player.isSpectator() && !player.isPassenger()
                && !player.isInWater() && !player.isInLava() && !player.isFallFlying() && !player.getAbilities().flying
                && AegisBoots.worn(player);
    }

    private static State state(ServerPlayer player) {
        State s = STATES.get(player.getUUID());
        // A fresh State, with all cooldowns cleared, replaces one that is missing, belongs to
        // another player object or was made in another level.
        if (s == null || s.player != player || s.level != player.level()) STATES.put(player.getUUID(), s = new State(player));
        return s;
    }

    public static void action(ServerPlayer player, int gesture) {
        // && binds tighter than ||, so this returns for any other gesture, for an unavailable
        // player, or for a player on the ground.
        if (gesture != GunAction.AIR_DASH && gesture != GunAction.GROUND_SLAM || !available(player) || player.onGround()) return;
        State s = state(player); long now = player.level().getGameTime();
        if (gesture == GunAction.AIR_DASH) {
            // dashed stays true until landing, allowing one dash per airtime on top of the 20-tick
            // cooldown.
            if (s.dashed || now < s.dashReady) { player.sendOverlayMessage(Component.literal("AEGIS • Air dash recharges on landing")); return; }
            s.dashed = true; s.dashReady = now + 20; s.slamming = false; MovementControl.stop(player);
            Vec3 look = player.getLookAngle(); Vec3 dir = new Vec3(look.x, 0, look.z);
            // Looking straight up or down leaves almost no horizontal look, so the direction falls
            // back to yaw; yaw 0 gives (0, 0, 1).
            if (dir.lengthSqr() < .001) { double yaw = Math.toRadians(player.getYRot()); dir = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw)); }
            // Horizontal speed is 1.55; vertical is look.y * 0.65 clamped to [-0.35, 0.55] plus
            // 0.12. Level gaze gives 0.12, straight up 0.67, straight down -0.23.
            Vec3 velocity = dir.normalize().scale(1.55).add(0, Math.clamp(look.y * .65, -.35, .55) + .12, 0);
            impulse(player, velocity);
            effect(player, FieldEffect.DASH, player.position().add(0, .25, 0), velocity.normalize());
            sound(player, SoundEvents.WIND_CHARGE_BURST.value(), .7f, 1.6f);
            player.sendOverlayMessage(Component.literal("AEGIS • AIR DASH"));
        } else {
            if (s.slamming || now < s.slamReady) { player.sendOverlayMessage(Component.literal("AEGIS • Slam cooling down")); return; }
            MovementControl.stop(player); s.slamming = true; s.started = now; s.startY = player.getY(); s.previous = player.position(); s.slamReady = now + 60;
            // Dive speed is the current fall speed held between 1.65 and 4.5, so rising or falling
            // at 0.5 both start at 1.65.
            s.entrySpeed = Math.clamp(-player.getDeltaMovement().y, 1.65, 4.5); s.speed = s.entrySpeed;
            impulse(player, new Vec3(player.getDeltaMovement().x * .15, -s.speed, player.getDeltaMovement().z * .15));
            slamEffect(player, FieldEffect.SLAM_DIVE, s.speed);
            sound(player, SoundEvents.BEACON_ACTIVATE, .7f, .65f);
            player.sendOverlayMessage(Component.literal("AEGIS • GROUND SLAM"));
        }
    }

    private static void impulse(ServerPlayer player, Vec3 velocity) {
        player.setDeltaMovement(velocity); player.needsSync = true;
        // The motion packet makes the player's client apply the new velocity.
        player.connection.send(new ClientboundSetEntityMotionPacket(player));
    }

    private static void effect(ServerPlayer player, int id, Vec3 position, Vec3 axis) { FieldEffect.point(id, player, GunTier.VECTOR, position, axis); }
    private static void sound(ServerPlayer player, SoundEvent sound, float volume, float pitch) {
        player.level().playSound(null, player.getX(), player.getY(), player.getZ(), sound, SoundSource.PLAYERS, volume, pitch);
    }

    public static void tick(MinecraftServer server) {
        // Iterates a copy because entries are removed inside the loop.
        for (State s : List.copyOf(STATES.values())) {
            ServerPlayer player = s.player;
            if (!player.isAlive() || player.isRemoved() || player.level() != s.level) { STATES.remove(player.getUUID()); continue; }
            if (!available(player)) {
                // An unavailable player loses any slam, regains the dash only on the ground, and
                // has previous updated so a later teleport check does not misfire.
                s.slamming = false; if (player.onGround()) s.dashed = false; s.previous = player.position(); continue;
            }
            // Moving more than 8 blocks in one tick (squared distance over 64) ends the slam
            // without an impact.
            if (player.position().distanceToSqr(s.previous) > 64) s.slamming = false;
            s.previous = player.position();
            if (s.slamming) s.speed = slamSpeed(s.entrySpeed, Math.max(0, s.startY - player.getY()));
            if (player.onGround()) {
                s.dashed = false;
                // Landing mid-slam triggers the impact and restarts the 60-tick slam cooldown from
                // the landing time.
                if (s.slamming) { s.slamming = false; impact(player, s.speed); s.slamReady = player.level().getGameTime() + 60; }
                continue;
            }
            if (!s.slamming) continue;
            // A slam lasting over 100 ticks ends without impact.
            if (player.level().getGameTime() - s.started > 100) { s.slamming = false; continue; }
            Vec3 velocity = player.getDeltaMovement();
            // Horizontal motion keeps 60% each tick while downward speed is forced to s.speed.
            impulse(player, new Vec3(velocity.x * .60, -s.speed, velocity.z * .60));
            if (server.getTickCount() % 5 == 0) slamEffect(player, FieldEffect.SLAM_DIVE, s.speed);
        }
    }

    /**
     * Speed grows with drop: entry 1.65 and a 20-block drop give sqrt(2.7225 + 6.4) ≈ 3.02, capped
     * at 4.5.
     */
    static double slamSpeed(double entrySpeed, double drop) { return Math.min(4.5, Math.sqrt(entrySpeed * entrySpeed + .32 * Math.max(0, drop))); }
    /**
     * 17.5275 is 4.5² - 1.65², so power runs from 0 at speed 1.65 to 1 at 4.5; speed 3.02 gives
     * 6.4 / 17.5275 ≈ 0.365.
     */
    static double slamPower(double speed) { return Math.clamp(((speed * speed) - 1.65 * 1.65) / 17.5275, 0, 1); }
    /**
     * Radius runs from 3.5 to 11; power 0.365 gives about 6.24.
     */
    static double slamRadius(double speed) { return 3.5 + 7.5 * slamPower(speed); }
    private static void slamEffect(ServerPlayer player, int id, double speed) { FieldEffect.slam(id, player, (float) slamRadius(speed), (float) slamPower(speed)); }

    private static void impact(ServerPlayer player, double speed) {
        double scale = slamPower(speed), radius = slamRadius(speed); Vec3 source = player.position().add(0, .25, 0);
        // The search box reaches radius sideways and 2.5 vertically and excludes dead, spectating
        // and held mobs.
        for (Mob mob : player.level().getEntitiesOfClass(Mob.class, player.getBoundingBox().inflate(radius, 2.5, radius),
                mob -> mob.isAlive() && !mob.isSpectator() && !GravityControl.isHeld(mob))) {
            Vec3 delta = mob.position().subtract(player.position()); double horizontal = delta.horizontalDistance();
            // The box is square, so this keeps mobs within a circle of the radius; allied mobs are
            // skipped.
            if (horizontal > radius || Math.abs(delta.y) > 2.5 || player.isAlliedTo(mob)) continue;
            // A block-collision ray from just above the feet to the mob's centre skips any mob
            // behind a wall.
            BlockHitResult wall = player.level().clip(new ClipContext(source, mob.getBoundingBox().getCenter(),
                    ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
            if (wall.getType() != HitResult.Type.MISS) continue;
            // A mob straight above or below gets pushed along +x.
            Vec3 out = new Vec3(delta.x, 0, delta.z); if (out.lengthSqr() < .001) out = new Vec3(1, 0, 0);
            // Push shrinks with distance: at the centre it is 1.05 + 2.15 * scale, and at the
            // radius edge it keeps 1 - 1/1.4 ≈ 29% of that.
            double push = (1.05 + scale * 2.15) * (1 - horizontal / (radius * 1.4));
            mob.setDeltaMovement(out.normalize().scale(push).add(0, .45 + scale * 1.1, 0)); mob.needsSync = true;
        }
        slamEffect(player, FieldEffect.SLAM_IMPACT, speed);
        sound(player, SoundEvents.WIND_CHARGE_BURST.value(), (float) (.7 + scale * 1.2), (float) (1.1 - scale * .6));
        // Speed 3.02 shows "37% IMPACT / 6m".
        player.sendOverlayMessage(Component.literal("AEGIS • " + Math.round(scale * 100) + "% IMPACT / " + Math.round(radius) + "m / Recharging 3s"));
    }

    public static void disconnect(ServerPlayer player) { STATES.remove(player.getUUID()); }
    public static void clear() { STATES.clear(); }
}
