/*
 * Receives field-effect packets on the client and turns them into energy particles each client
 * tick. Packets are sorted by kind into three shared static collections: links keyed by owner
 * entity id, trails keyed by target entity id, and a bounded list of timed bursts. The end-of-tick
 * handler ages and prunes these, then draws bursts, links and trails in that order, and feeds
 * impacts that trails detect back in as new bursts. A per-tick particle budget taken from the
 * particle setting caps how many dots are spawned, and static counters record what was received
 * and created. The three collections are emptied when the client level changes or the connection
 * ends.
 */
package local.flux;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Client-side presentation of received field effects: links, trails, bursts, and impacts. */
public final class FluxEffects {
    /**
     * Insertion-ordered so trim drops the earliest-added owner first; re-putting an existing key
     * keeps its original position, so a refreshed link is not moved to the end.
     */
    private static final Map<Integer, Link> LINKS = new LinkedHashMap<>();
    private static final List<Burst> BURSTS = new ArrayList<>();
    /**
     * Keyed by target entity id, so one entity carries at most one trail; insertion order decides
     * which trail trim drops first.
     */
    private static final Map<Integer, Trail> TRAILS = new LinkedHashMap<>();
    /**
     * The level the stored entity ids belong to, compared by reference in accept and tick to
     * detect a world change.
     */
    private static ClientLevel level;
    /**
     * Counts only unpaused ticks that have a level and player; every start and refresh stamp is
     * measured against it, so ages freeze while paused.
     */
    private static int tick;
    /**
     * Dots still allowed this tick; dot decrements it only when it actually creates an
     * EnergyParticle.
     */
    private static int budget;
    /**
     * Reset each tick and advanced by every dot that passes the distance checks; dot uses it to
     * thin output at lower particle settings.
     */
    private static int sequence;
    private static final Random RANDOM = new Random();
    private static final Vec3 UP = new Vec3(0, 1, 0);
    /**
     * One counter per kind 0 to 12, matching the range accept allows before indexing.
     */
    static final int[] received = new int[13];
    static float lastSlamRadius;
    static float lastSlamPower;
    static int createdParticles;
    static int peakTickParticles;
    static int lastTickParticles;

    /**
     * Must run once at client start: it wires the particle factory, the packet receiver, the
     * disconnect reset and the end-of-tick renderer.
     */
    public static void init() {
        ParticleProviderRegistry.getInstance().register(FluxMod.ENERGY,
            s -> (t, w, x, y, z, vx, vy, vz, r) -> new EnergyParticle(w, x, y, z, vx, vy, vz, s.first()));
        ClientPlayNetworking.registerGlobalReceiver(FieldEffect.TYPE, (payload, context) -> accept(payload));
        ClientPlayConnectionEvents.DISCONNECT.register((h, c) -> clear());
        ClientTickEvents.END_CLIENT_TICK.register(FluxEffects::tick);
    }

    static int activeLinks() { return LINKS.size(); }
    private static void clear() { LINKS.clear(); BURSTS.clear(); TRAILS.clear(); level = null; }

    private static void accept(FieldEffect p) {
        Minecraft c = Minecraft.getInstance();
        if (c.level == null) return;
        // Entity ids from an old world would resolve to unrelated entities in a new one, so state
        // is dropped before storing anything.
        if (c.level != level) { clear(); level = c.level; }
        // Rejecting the kind before indexing received, and the tier before color() indexes
        // GunTier.values(), keeps both array reads in range.
        if (p.kind() < 0 || p.kind() > 12 || p.tier() < 0 || p.tier() >= GunTier.values().length) return;
        received[p.kind()]++;
        // Keeps the radius and height of the latest slam impact for inspection; height is stored
        // as the power value.
        if (p.kind() == FieldEffect.SLAM_IMPACT) { lastSlamRadius = p.radius(); lastSlamPower = p.height(); }
        // SLAM_DIVE replaces any trail on the target and also shows a burst. BOOTS keeps an
        // existing trail so its start tick and path carry on.
        if (p.kind() == FieldEffect.SLAM_DIVE) { TRAILS.put(p.target(), new Trail(p, tick)); trim(TRAILS, 32); burst(p); return; }
        if (p.kind() == FieldEffect.BOOTS) { TRAILS.computeIfAbsent(p.target(), id -> new Trail(p, tick)); trim(TRAILS, 32); return; }
        // Link kinds are refreshed per packet and keyed by owner
        if (p.kind() == FieldEffect.HOLD || p.kind() == FieldEffect.GRAPPLE || p.kind() == FieldEffect.GRAB) {
            // put returns the link it replaced, which tells a new GRAPPLE from a refresh.
            Link previous = LINKS.put(p.owner(), new Link(p, tick));
            // GRAB bursts on every packet; GRAPPLE bursts only when its link first appears, not
            // on refreshes.
            if (p.kind() == FieldEffect.GRAB || (p.kind() == FieldEffect.GRAPPLE && previous == null)) burst(p);
            // At most 48 links; when a new owner pushes past that, the earliest-inserted owner is
            // dropped.
            trim(LINKS, 48);
            return;
        }
        // No return here: THROW also starts a trail below, and all three kinds still reach the
        // final burst.
        if (p.kind() == FieldEffect.RELEASE || p.kind() == FieldEffect.THROW || p.kind() == FieldEffect.DETACH) {
            LINKS.remove(p.owner());
        }
        // The trail follows the target entity; putting replaces any trail that entity already had.
        if (p.kind() == FieldEffect.THROW || p.kind() == FieldEffect.RECOIL || p.kind() == FieldEffect.DASH) {
            TRAILS.put(p.target(), new Trail(p, tick));
            trim(TRAILS, 32);
        }
        // LAND and SLAM_IMPACT end any trail on the owner entity.
        if (p.kind() == FieldEffect.LAND || p.kind() == FieldEffect.SLAM_IMPACT) TRAILS.remove(p.owner());
        // Every kind not returned above ends here with a burst, including RELEASE, DETACH, LAND,
        // IMPACT and SLAM_IMPACT.
        burst(p);
    }

    // Drops the oldest entries until the map fits the limit
    private static <T> void trim(Map<Integer, T> map, int limit) {
        while (map.size() > limit) map.remove(map.keySet().iterator().next());
    }
    /**
     * Capped at 32 bursts; the oldest is removed first to make room.
     */
    private static void burst(FieldEffect p) { if (BURSTS.size() >= 32) BURSTS.removeFirst(); BURSTS.add(new Burst(p, tick)); }

    private static void tick(Minecraft c) {
        if (c.level != level) { clear(); level = c.level; }
        // Returning before tick++ is what freezes ages during pause, so effects resume where they
        // stopped.
        if (level == null || c.player == null || c.isPaused()) return;
        tick++;
        sequence = 0;
        // Example: with the setting at ALL, 360 dots may be created this tick across all bursts,
        // links and trails.
        budget = switch (c.options.particles().get()) { case ALL -> 360; case DECREASED -> 180; case MINIMAL -> 70; };
        int allowed = budget;
        // A burst lives 18 ticks; renderBurst scales its progress t = age / 18, which reaches 1 at
        // this limit.
        BURSTS.removeIf(b -> tick - b.started > 18);
        for (Burst b : BURSTS) renderBurst(b);
        // A link expires 12 ticks after its last packet, or at once when its owner entity is no
        // longer loaded.
        LINKS.entrySet().removeIf(e -> tick - e.getValue().refreshed > 12 || level.getEntity(e.getKey()) == null);
        for (Link link : LINKS.values()) renderLink(link);
        ArrayList<FieldEffect> impacts = new ArrayList<>();
        // renderTrail both draws and returns true for finished trails, so drawing and removal
        // happen in one pass.
        TRAILS.entrySet().removeIf(entry -> renderTrail(entry.getValue(), impacts));
        // Impact bursts are added after this tick's bursts were drawn, so they first appear on the
        // next tick at age 1.
        impacts.forEach(FluxEffects::burst);
        // Example: with 360 allowed and 100 left unspent, 260 dots were created this tick; the
        // peak keeps the largest such count.
        lastTickParticles = allowed - budget;
        peakTickParticles = Math.max(peakTickParticles, lastTickParticles);
    }

    /**
     * Masks off the top byte so only the RGB part of the tier colour is passed on.
     */
    private static int color(FieldEffect p) { return GunTier.values()[p.tier()].color & 0xFFFFFF; }
    private static int accent(FieldEffect p) { return p.tier() == 2 ? 0xB39CFF : p.tier() == 1 ? 0xD5F9FF : 0xFFEDBD; }
    /**
     * Vectors too short to normalize fall back to straight up instead of producing NaN components.
     */
    private static Vec3 unit(Vec3 v) { return v.lengthSqr() < 1.0e-8 ? UP : v.normalize(); }
    /**
     * For a unit axis, the cross product length is the sine of its angle to vertical, so an axis
     * within about 5.7 degrees of vertical uses the x axis instead.
     */
    private static Vec3 side(Vec3 axis) { Vec3 s = axis.cross(UP); return s.lengthSqr() < 0.01 ? new Vec3(1, 0, 0) : s.normalize(); }
    /**
     * Places the beam start 0.85 ahead of the eyes, 0.32 toward the main arm (mirrored for a left
     * main arm) and 0.30 down.
     */
    private static Vec3 muzzle(Entity owner) {
        Vec3 direction = owner.getLookAngle();
        Vec3 right = side(direction);
        int hand = owner instanceof LivingEntity living && living.getMainArm() == HumanoidArm.LEFT ? -1 : 1;
        return owner.getEyePosition().add(direction.scale(0.85)).add(right.scale(0.32 * hand)).add(0, -0.30, 0);
    }

    /**
     * Dots are skipped when the budget is spent, the position is not finite, or the point is
     * farther than 72 or closer than 0.38 blocks from the player's eyes.
     */
    private static void dot(Vec3 p, Vec3 velocity, int color, float size, int life, float alpha) {
        if (budget <= 0 || !Double.isFinite(p.lengthSqr())) return;
        Minecraft c = Minecraft.getInstance();
        double distance = c.player.getEyePosition().distanceToSqr(p);
        if (distance > 72 * 72 || distance < 0.38 * 0.38) return;
        // Lower particle settings skip a share of the dots
        int stride = switch (c.options.particles().get()) { case ALL -> 1; case DECREASED -> 2; case MINIMAL -> 4; };
        // Example: at DECREASED the stride is 2, so only every second in-range attempt is drawn;
        // skipped attempts still advance sequence but cost no budget.
        if (sequence++ % stride != 0) return;
        Particle particle = c.particleEngine.createParticle(FluxMod.ENERGY, p.x, p.y, p.z, velocity.x, velocity.y, velocity.z);
        if (particle instanceof EnergyParticle energy) { energy.style(color, size, life, alpha); budget--; createdParticles++; }
    }
    /**
     * Shorthand for a still dot at 0.9 alpha.
     */
    private static void dot(Vec3 p, int color, float size, int life) { dot(p, Vec3.ZERO, color, size, life, 0.9F); }

    /**
     * Builds two unit vectors perpendicular to the normal and spaces count dots evenly around the
     * circle starting at phase. Coverage below 1 leaves gaps: at 0.65, 12 * 0.65 = 7.8, so
     * positions 8 to 11 of every 12 are skipped.
     */
    private static void ring(Vec3 center, Vec3 normal, double radius, int count, double phase, int color, float size, int life, double coverage) {
        Vec3 axis = unit(normal);
        Vec3 x = side(axis);
        Vec3 y = axis.cross(x).normalize();
        for (int i = 0; i < count; i++) {
            double a = phase + Math.PI * 2 * i / count;
            if (coverage < 1 && (i % 12) > 12 * coverage) continue;
            Vec3 offset = x.scale(Math.cos(a) * radius).add(y.scale(Math.sin(a) * radius));
            dot(center.add(offset), color, size, life);
        }
    }

    /**
     * Gaussian components give evenly spread directions; each spark starts 0.1 out and moves at
     * power times 0.3 to 1.3, with size 0.035 to 0.06 and life 9 to 15.
     */
    private static void sparks(Vec3 center, int count, int color, double power) {
        for (int i = 0; i < count; i++) {
            Vec3 direction = unit(new Vec3(RANDOM.nextGaussian(), RANDOM.nextGaussian(), RANDOM.nextGaussian()));
            dot(center.add(direction.scale(0.1)), direction.scale(power * (0.3 + RANDOM.nextDouble())), color,
                0.035F + RANDOM.nextFloat() * 0.025F, 9 + RANDOM.nextInt(7), 1.0F);
        }
    }

    /**
     * Draws a twisting two-strand beam from the owner's muzzle to the target, then decorations at
     * the far end; grapple links aim at the packet position, the others at a living target's
     * centre.
     */
    private static void renderLink(Link link) {
        FieldEffect p = link.cue;
        Entity owner = level.getEntity(p.owner());
        if (owner == null) return;
        boolean grapple = p.kind() == FieldEffect.GRAPPLE;
        Entity entity = level.getEntity(p.target());
        if (!grapple && (entity == null || !entity.isAlive())) return;
        Vec3 from = muzzle(owner);
        Vec3 to = grapple ? p.position() : entity.getBoundingBox().getCenter();
        // Measured from the player's feet, not the eyes.
        if (Minecraft.getInstance().player.position().distanceToSqr(to) > 64 * 64) return;
        int color = color(p), accent = accent(p);
        double time = tick * 0.13;
        Vec3 axis = unit(to.subtract(from));
        Vec3 x = side(axis);
        Vec3 y = axis.cross(x).normalize();
        // Six samples per block, clamped to 20..70: a 5-block link gets 30. The minimum of 20 also
        // keeps samples - 1 from being zero.
        int samples = Math.min(70, Math.max(20, (int) (from.distanceTo(to) * 6)));
        for (int i = 0; i < samples; i++) {
            double t = (double) i / (samples - 1);
            double a = t * 16 - time * 3;
            // The helix radius swells from 0.045 at both ends to 0.145 at the middle.
            double r = 0.045 + Math.sin(t * Math.PI) * 0.10;
            Vec3 center = from.lerp(to, t);
            Vec3 offset = x.scale(Math.cos(a) * r).add(y.scale(Math.sin(a) * r));
            dot(center.add(offset), color, 0.043F, 3);
            dot(center.subtract(offset), accent, 0.026F, 3);
            // One bright dot every seven samples, with the chosen index stepping each tick so it
            // seems to travel along the beam.
            if (i % 7 == Math.floorMod(tick, 7)) dot(center, 0xF2FFFF, 0.062F, 4);
        }
        ring(from, axis, 0.15, 16, time * 2, color, 0.027F, 3, 0.65);
        if (grapple) {
            // The anchor rings sit 0.025 out along the surface direction so they are not buried in
            // the block.
            Vec3 center = to.add(p.direction().scale(0.025));
            ring(center, p.direction(), 0.36 + 0.025 * Math.sin(time * 2), 32, -time, color, 0.048F, 3, 0.8);
            ring(center, p.direction(), 0.57, 36, time * 0.6, accent, 0.028F, 3, 0.55);
            for (int i = 0; i < 4; i++) {
                Vec3 normal = unit(p.direction());
                Vec3 sx = side(normal), sy = normal.cross(sx);
                double a = time + i * Math.PI * 0.5;
                Vec3 node = center.add(sx.scale(Math.cos(a) * 0.57)).add(sy.scale(Math.sin(a) * 0.57));
                dot(node, 0xEAFFFF, 0.09F, 4);
            }
            if (tick % 3 == 0) sparks(center, 2, color, 0.055);
        } else {
            // The ring radius is the larger of the packet radius and 0.72 of its height, so tall
            // targets get wider rings.
            double r = Math.max(p.radius(), p.height() * 0.72);
            double h = p.height();
            ring(to, new Vec3(Math.cos(time) * 0.55, 1, Math.sin(time) * 0.55), r * 1.18, 64, time, color, 0.065F, 3, 0.78);
            ring(to, new Vec3(Math.sin(time * 0.7), 0.25, Math.cos(time * 0.7)), Math.max(r, h), 64, -time, accent, 0.055F, 3, 0.62);
            // Only tier 2 adds a third tilted ring.
            if (p.tier() == 2) ring(to, new Vec3(Math.cos(time * 0.8), 0.30, -Math.sin(time * 0.8)), Math.max(r, h) * 1.04, 64, time * 0.8, 0x9C86FF, 0.055F, 3, 0.50);
            double scan = Math.sin(time * 0.6) * h * 0.75;
            // Drawn on even ticks only, this ring moves up and down by up to 0.75 of the height.
            if (tick % 2 == 0) ring(to.add(0, scan, 0), UP, r, 36, -time * 0.8, color, 0.035F, 3, 0.55);
            // Tier 0 gives 4 orbiting nodes, tier 1 gives 6 and tier 2 gives 8.
            for (int i = 0; i < 4 + p.tier() * 2; i++) {
                double a = time * 1.4 + i * Math.PI * 2 / (4 + p.tier() * 2);
                Vec3 node = to.add(Math.cos(a) * r, Math.sin(a * 1.7 + time) * h * 0.70, Math.sin(a) * r);
                dot(node, accent, 0.085F, 5);
            }
        }
    }

    /**
     * Age 0 is skipped, so drawing starts on the tick after creation. Most kinds draw only within
     * an early age window, and sparks fire once at age 1.
     */
    private static void renderBurst(Burst b) {
        FieldEffect p = b.cue;
        int age = tick - b.started;
        if (age < 1) return;
        Vec3 center = p.position();
        int color = color(p), accent = accent(p);
        Vec3 axis = unit(p.direction());
        double t = age / 18.0;
        switch (p.kind()) {
            case FieldEffect.GRAB -> {
                if (age <= 12) {
                    // The ring contracts: its scale is 1.8 times the size at age 0 and 1.02 times
                    // at age 12.
                    double r = Math.max(p.radius(), p.height()) * (1.8 - age * 0.065);
                    ring(center, axis, r, 56, age * 0.16, color, 0.065F, 4, 0.85);
                    if (age % 3 == 0) sparks(center, 8, accent, 0.15);
                }
            }
            case FieldEffect.RELEASE, FieldEffect.DETACH -> {
                if (age <= 10) ring(center, axis, Math.max(0.35, p.radius()) * (1.0 + age * 0.06), 40, age * 0.12, color, 0.040F, 3, 0.5);
                if (age == 1) sparks(center, 16, accent, 0.09);
            }
            case FieldEffect.THROW -> {
                Entity owner = level.getEntity(p.owner());
                // The muzzle ring starts at the owner's current muzzle if that entity is still
                // loaded, otherwise at the burst position.
                Vec3 start = owner == null ? center : muzzle(owner);
                if (age <= 9) {
                    ring(start.add(axis.scale(age * 0.2)), axis, 0.12 + age * 0.10, 36, 0, color, 0.060F, 3, 1.0);
                    ring(center.add(axis.scale(age * 0.35)), axis, p.radius() * 0.60 + age * 0.065, 40, 0, accent, 0.045F, 3, 0.82);
                }
                if (age == 1) { sparks(start, 28, accent, 0.24); sparks(center, 30, color, 0.30); }
            }
            case FieldEffect.RECOIL -> {
                if (age <= 12) {
                    ring(center, UP, 0.25 + age * 0.17, 56, 0, color, 0.060F, 4, 1.0);
                    ring(center.add(axis.scale(age * 0.22)), axis, 0.12 + age * 0.09, 40, 0, accent, 0.045F, 3, 0.9);
                }
                if (age == 1) sparks(center, 40, color, 0.25);
            }
            case FieldEffect.GRAPPLE -> {
                if (age <= 10) ring(center.add(axis.scale(0.04)), axis, 0.90 - age * 0.06, 44, age * 0.2, color, 0.055F, 3, 0.85);
                if (age == 1) sparks(center, 18, accent, 0.10);
            }
            case FieldEffect.LAND -> {
                // The ring grows for all 18 ticks and thins as it spreads: at tier 2 and age 18
                // the radius is 0.2 + 3.2 = 3.4.
                ring(center, UP, 0.20 + t * (2.4 + p.tier() * 0.4), 60, 0, color, 0.055F * (float) (1.0 - t * 0.6), 3, 0.85);
                if (age < 12) ring(center.add(0, 0.07, 0), UP, 0.1 + age * 0.15, 44, 0, accent, 0.038F, 3, 0.7);
                if (age == 1) sparks(center, 24, accent, 0.18);
            }
            case FieldEffect.IMPACT -> {
                ring(center, axis, 0.12 + age * 0.13, 52, 0, color, 0.050F, 3, 0.8);
                if (age <= 8) ring(center.add(axis.scale(0.08)), axis, 0.15 + age * 0.19, 40, 0, accent, 0.035F, 3, 0.65);
                if (age == 1) sparks(center, 32, accent, 0.22);
            }
            case FieldEffect.DASH -> {
                if (age <= 9) {
                    ring(center.add(axis.scale(age * 0.13)), axis, 0.25 + age * 0.075, 48, age * 0.08, 0x66EEFF, 0.060F, 4, 0.8);
                    ring(center.subtract(axis.scale(age * 0.18)), axis, 0.40 + age * 0.05, 32, 0, 0xFFFFFF, 0.035F, 4, 0.6);
                }
                if (age == 1) sparks(center, 32, 0xB6FAFF, 0.30);
            }
            case FieldEffect.SLAM_DIVE -> {
                if (age <= 6) {
                    Entity owner = level.getEntity(p.owner());
                    // Follows the owner's live position for six ticks rather than staying at the
                    // packet position.
                    Vec3 at = owner == null ? center : owner.position().add(0, 0.15, 0);
                    double intensity = Math.clamp(p.height(), 0F, 1F);
                    ring(at, UP, 0.50 + intensity * 0.55 - age * 0.035, 36 + (int) (intensity * 24),
                        age * 0.30, 0x8E9DFF, 0.040F + (float) intensity * 0.05F, 3, 0.7);
                    // Five dots about a fifth of a turn apart, rising faster with higher
                    // intensity.
                    for (int i = 0; i < 5; i++)
                        dot(at.add(Math.cos(i * 1.256) * 0.25, age * (0.15 + intensity * 0.18), Math.sin(i * 1.256) * 0.25),
                            new Vec3(0, 0.20, 0), 0xC7EDFF, 0.050F, 6, 0.80F);
                }
            }
            case FieldEffect.SLAM_IMPACT -> {
                double intensity = Math.clamp(p.height(), 0F, 1F);
                // The radius eases out to the packet radius clamped to 3.5..11. Example: radius 6
                // at age 9 gives t = 0.5 and 0.2 + 5.8 * 0.707, about 4.3.
                double radius = 0.20 + (Math.clamp(p.radius(), 3.5, 11.0) - 0.20)
                        * Math.sin(t * Math.PI * 0.5);
                // Weight ranges from 0.65 at zero intensity to 1.45 at full intensity and scales
                // ring dot sizes.
                float weight = (float) (0.65 + intensity * 0.80);
                ring(center, UP, radius, 64 + (int) (intensity * 64), 0, 0x62EAFF,
                    0.080F * weight * (float) (1.0 - t * 0.60), 4, 0.90);
                ring(center.add(0, 0.16, 0), UP, radius * 0.77, 48 + (int) (intensity * 32),
                    age * 0.02, 0xA7A0FF, 0.055F * weight, 4, 0.75);
                if (age <= 10) ring(center.add(0, age * (0.07 + intensity * 0.18), 0), UP,
                    0.4 + age * 0.045, 40, age * 0.1, 0xEAFFFF, 0.055F, 4, 0.7);
                if (age == 1) sparks(center, 20 + (int) (intensity * 60), 0x90DCFF, 0.16 + intensity * 0.50);
                // Above 0.55 intensity a white inner ring appears after the fourth tick.
                if (intensity > 0.55 && age > 4) ring(center.add(0, 0.07, 0), UP,
                    radius * 0.45, 40, 0, 0xFFFFFF, 0.035F * weight, 3, 0.65);
                if (age < 12) for (int i = 0; i < 8; i++) {
                    double a = i * Math.PI / 4;
                    dot(center.add(Math.cos(a) * radius, 0.08, Math.sin(a) * radius),
                        new Vec3(0, 0.12, 0), 0xF0FFFF, 0.090F, 7, 1.0F);
                }
            }
            default -> {}
        }
    }

    // Returns true when the trail is finished and should be removed
    private static boolean renderTrail(Trail trail, List<FieldEffect> impacts) {
        // Thrown and other non-recoil trails can end in an IMPACT burst; recoil-style trails end
        // silently.
        FieldEffect p = trail.cue;
        int age = tick - trail.started;
        Entity e = level.getEntity(p.target());
        // These kinds follow the entity's feet with a narrow fixed radius and never produce
        // impacts.
        boolean recoil = p.kind() == FieldEffect.RECOIL || p.kind() == FieldEffect.BOOTS
            || p.kind() == FieldEffect.DASH || p.kind() == FieldEffect.SLAM_DIVE;
        // Lifetimes are 14 ticks for DASH, 100 for the other recoil kinds and 55 for the rest. A
        // trail also ends once any link targets the same entity.
        if (age > (p.kind() == FieldEffect.DASH ? 14 : recoil ? 100 : 55)
                || LINKS.values().stream().anyMatch(l -> l.cue.target() == p.target())) return true;
        if (e == null || !e.isAlive()) {
            // A non-recoil target that vanishes between ticks 4 and 49 gets an IMPACT burst
            // at its last rendered position; recoil trails end without a burst.
            if (!recoil && age > 3 && age < 50) impacts.add(new FieldEffect(
                FieldEffect.IMPACT, p.tier(), p.owner(), p.target(), trail.previous,
                UP, p.radius(), p.height()));
            return true;
        }
        // Latched: once the entity has been off the ground, a later landing ends the trail.
        if (!e.onGround()) trail.airborne = true;
        Vec3 center = recoil ? e.position().add(0, 0.18, 0) : e.getBoundingBox().getCenter();
        Vec3 movement = center.subtract(trail.previous);
        double length = movement.length();
        // Casts from the last point to 65% past the current one, so a block in the path is hit
        // before the entity visibly stops. The first three ticks and tiny moves are not checked.
        if (!recoil && age > 3 && length > 0.10) {
            BlockHitResult hit = level.clip(new ClipContext(trail.previous,
                center.add(movement.scale(0.65)), ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE, e));
            if (hit.getType() == HitResult.Type.BLOCK) {
                // The impact sits 0.04 out from the hit face and faces along its normal.
                impacts.add(new FieldEffect(FieldEffect.IMPACT, p.tier(), p.owner(),
                    p.target(), hit.getLocation().add(hit.getDirection().getUnitVec3().scale(0.04)),
                    hit.getDirection().getUnitVec3(), p.radius(), p.height()));
                return true;
            }
        }
        if (age > 3 && ((trail.airborne && e.onGround()) || (!recoil && e.horizontalCollision))) {
            if (!recoil) impacts.add(new FieldEffect(FieldEffect.IMPACT, p.tier(),
                p.owner(), p.target(), e.position().add(0, 0.1, 0), UP, p.radius(), p.height()));
            return true;
        }
        // A jump of more than 8 blocks in one tick ends the trail without drawing it.
        if (length > 8) return true;
        // Almost still entities use the packet direction so the swirl keeps a stable orientation.
        Vec3 axis = unit(length > 0.02 ? movement : p.direction());
        Vec3 x = side(axis);
        Vec3 y = axis.cross(x).normalize();
        // Nine samples per block, clamped to 2..18: a 0.5-block move gives 4. Since t stops short
        // of 1, the current centre is drawn next tick as the new start.
        int samples = Math.min(18, Math.max(2, (int) (length * 9)));
        for (int i = 0; i < samples; i++) {
            double t = (double) i / samples;
            double a = (tick + t) * 0.8;
            double r = recoil ? 0.17 : Math.min(0.45, p.radius() * 0.5);
            Vec3 offset = x.scale(Math.cos(a) * r).add(y.scale(Math.sin(a) * r));
            Vec3 at = trail.previous.lerp(center, t);
            dot(at.add(offset), Vec3.ZERO, color(p), 0.065F, 10, 0.8F);
            dot(at.subtract(offset), Vec3.ZERO, accent(p), 0.035F, 7, 0.8F);
        }
        // Each tick draws only the segment since the previous tick.
        trail.previous = center;
        return false;
    }

    /**
     * The trail is mutable: previous and airborne change each tick while the packet and start tick
     * stay fixed.
     */
    private static final class Trail {
        final FieldEffect cue;
        final int started;
        Vec3 previous;
        boolean airborne;

        Trail(FieldEffect cue, int tick) {
            this.cue = cue;
            started = tick;
            // The first segment runs from the packet position to wherever the entity is on the
            // next tick.
            previous = cue.position();
        }
    }

    /**
     * refreshed is the tick of the latest packet for this owner; tick() expires the link 12 ticks
     * later.
     */
    private record Link(FieldEffect cue, int refreshed) {}
    private record Burst(FieldEffect cue, int started) {}
}
