/*
 * Runs three server-side movement assists for a player holding a GravityGun in the main hand: a
 * backward recoil dash, a grapple that pulls the player toward a block point they aimed at, and a
 * ledge climb that takes over a grapple near its anchor. action() starts dashes and grapples and
 * stores per-player state in static maps keyed by UUID. tick() moves every grapple forward each
 * server tick and switches to climb() once findMantle() finds a ledge; it also ages the Flight
 * records that let preventFall() cancel fall damage after assisted movement. A grapple ends unless
 * GRAPPLE_START is received again within 12 game ticks.
 */
package local.flux;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetEntityMotionPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Server-side dash, grapple and ledge-climb movement driven by player actions. */
public final class MovementControl {
	/**
	 * A snapshot taken when the grapple starts: the held stack, the anchor point, the hit block,
	 * its state and the face normal. tick() ends the grapple once any of these no longer matches.
	 */
	private record Grapple(
		ServerPlayer player, ServerLevel level, ItemStack gun, Vec3 anchor, BlockPos block,
		BlockState state, GunTier tier, Vec3 normal
	) {}
	/**
	 * Tracks one stretch of assisted movement, so fall damage can be cancelled and a landing
	 * effect shown. airborne is set once the player leaves the ground, and landedAt holds the
	 * first tick back on the ground after that, with -1 meaning not yet landed.
	 */
	private static final class Flight {
		final ServerPlayer player;
		final ServerLevel level;
		final GunTier tier;
		boolean landingShown;
		final long started;
		boolean airborne;
		long landedAt = -1L;
		Flight(ServerPlayer p) {
			player = p;
			level = p.level();
			// Flights are only built through protect(), and every caller of protect() runs after
			// available() has confirmed a GravityGun in the main hand.
			tier = ((GravityGun)p.getMainHandItem().getItem()).tier;
			started = p.level().getGameTime();
		}
	}
	/**
	 * A planned ledge climb. crossing switches the target from the lift point above the start to
	 * the landing spot, and it never switches back.
	 */
	private static final class Mantle {
		/** Player origin at the finished pose over the support block, and the lift point above the start. */
		final Vec3 landing, rise;
		final BlockPos support;
		final BlockState state;
		final long started;
		boolean crossing;
		Mantle(Vec3 landing, Vec3 rise, BlockPos support, BlockState state, long started) {
			this.landing = landing;
			this.rise = rise;
			this.support = support;
			this.state = state;
			this.started = started;
		}
	}
	/**
	 * Per-player state, keyed by UUID. COOLDOWNS holds the game time before which new dashes or
	 * grapples are refused. HEARTBEATS holds the last tick a GRAPPLE_START arrived.
	 */
	private static final Map<UUID, Mantle> MANTLES = new HashMap<>();
	private static final Map<UUID, Grapple> GRAPPLES = new HashMap<>();
	private static final Map<UUID, Long> HEARTBEATS = new HashMap<>();
	private static final Map<UUID, Long> COOLDOWNS = new HashMap<>();
	private static final Map<UUID, Flight> FLIGHTS = new HashMap<>();

	public static boolean grappling(ServerPlayer p) { return GRAPPLES.containsKey(p.getUUID()); }
	/**
	 * Tier ordinal 0 gives 20 blocks, 1 gives 34 and 2 gives 48.
	 */
	public static double range(GunTier tier) { return 20 + tier.ordinal() * 14; }

	private static boolean available(ServerPlayer p) {
		return p.isAlive() && !p.isRemoved() && !p.isSpectator() && !p.isPassenger()
			&& p.getMainHandItem().getItem() instanceof GravityGun;
	}

	/**
	 * GRAPPLE_STOP cancels, RECOIL dashes and GRAPPLE_START starts or keeps a grapple; other values
	 * are ignored.
	 */
	public static void action(ServerPlayer p, int action) {
		// A stop is handled before any availability check, so a release always ends the grapple.
		if (action == GunAction.GRAPPLE_STOP) {
			stop(p);
			return;
		}
		if (action != GunAction.RECOIL && action != GunAction.GRAPPLE_START) {
			return;
		}
		if (!available(p) || AegisMovement.controlsMovement(p)) {
			stop(p);
			return;
		}
		long now = p.level().getGameTime();
		UUID id = p.getUUID();
		// A repeated GRAPPLE_START only refreshes the heartbeat. It returns before the cooldown
		// check, so the grapple is kept alive even while a cooldown runs.
		if (action == GunAction.GRAPPLE_START && grappling(p)) {
			HEARTBEATS.put(id, now);
			return;
		}
		if (now < COOLDOWNS.getOrDefault(id, 0L)) {
			return;
		}
		if (GravityControl.heldBy(p) != null) {
			p.sendOverlayMessage(Component.literal("Release your target before using movement."));
			// Later requests within these 10 ticks return without sending the message again.
			COOLDOWNS.put(id, now + 10);
			return;
		}

		GunTier tier = ((GravityGun)p.getMainHandItem().getItem()).tier;
		if (action == GunAction.RECOIL) {
			stop(p);
			COOLDOWNS.put(id, now + 30);
			// The dash goes opposite to the look direction, at 1.05 plus 0.35 per tier. Its
			// vertical part gets 0.35 added and never falls below 0.45. For example, at tier 0
			// looking straight down y is 1.05 + 0.35 = 1.4, and looking straight up y would be
			// -0.7, which is raised to 0.45.
			Vec3 v = p.getLookAngle().scale(-(1.05 + tier.ordinal() * 0.35));
			impulse(p, new Vec3(v.x, Math.max(0.45, v.y + 0.35), v.z));
			protect(p);
			p.level().playSound(
				null, p.getX(), p.getY(), p.getZ(), SoundEvents.WIND_CHARGE_BURST.value(),
				SoundSource.PLAYERS, 0.8F, 0.8F + tier.ordinal() * 0.15F
			);
			FieldEffect.point(FieldEffect.RECOIL, p, tier, p.position().add(0, 0.15, 0), p.getLookAngle());
			return;
		}

		// The cooldown is set before the ray test, so a missed aim still costs 8 ticks.
		COOLDOWNS.put(id, now + 8);
		ServerLevel world = p.level();
		Vec3 eye = p.getEyePosition();
		BlockHitResult hit = world.clip(new ClipContext(
			eye, eye.add(p.getLookAngle().scale(range(tier))), ClipContext.Block.COLLIDER,
			ClipContext.Fluid.NONE, p
		));
		// The request is refused on a miss, on a hit nearer than 2 blocks to the eye, or on a hit
		// in an unloaded chunk or outside the world border.
		if (hit.getType() != HitResult.Type.BLOCK || eye.distanceTo(hit.getLocation()) < 2
				|| !world.hasChunkAt(hit.getBlockPos())
				|| !world.getWorldBorder().isWithinBounds(hit.getBlockPos())) {
			p.sendOverlayMessage(Component.literal(
				"Aim at a solid surface within " + (int)range(tier) + " blocks."
			));
			return;
		}
		// The stack itself is stored, and tick() compares it by reference, so swapping or
		// replacing the held stack ends the grapple.
		GRAPPLES.put(id, new Grapple(
			p, world, p.getMainHandItem(), hit.getLocation(), hit.getBlockPos().immutable(),
			world.getBlockState(hit.getBlockPos()), tier, hit.getDirection().getUnitVec3()
		));
		HEARTBEATS.put(id, now);
		FieldEffect.point(FieldEffect.GRAPPLE, p, tier, hit.getLocation(), hit.getDirection().getUnitVec3());
		protect(p);
		p.level().playSound(
			null, p.getX(), p.getY(), p.getZ(), SoundEvents.BEACON_ACTIVATE,
			SoundSource.PLAYERS, 0.5F, 1.8F
		);
	}

	/**
	 * Sends the new velocity straight to the player's own client, since the server setting it
	 * alone does not move that client. needsSync also flags the entity for the regular tracker
	 * update.
	 */
	private static void impulse(ServerPlayer p, Vec3 velocity) {
		p.setDeltaMovement(velocity);
		p.needsSync = true;
		p.connection.send(new ClientboundSetEntityMotionPacket(p));
	}
	private static void protect(ServerPlayer p) {
		// An existing Flight is kept, so its start time and landing effect survive repeated calls;
		// an earlier landing is forgotten, as the player may be leaving the ground again.
		FLIGHTS.computeIfAbsent(p.getUUID(), id -> new Flight(p)).landedAt = -1L;
		p.resetFallDistance();
	}
	/**
	 * Returns true to cancel fall damage, but only for a Flight in the same level that started
	 * within 600 ticks. The Flight is used up, so only one fall is cancelled.
	 */
	public static boolean preventFall(ServerPlayer p, DamageSource source) {
		Flight f = FLIGHTS.get(p.getUUID());
		if (!source.is(DamageTypeTags.IS_FALL) || f == null || f.player != p
				|| f.level != p.level() || p.level().getGameTime() - f.started > 600) {
			return false;
		}
		landing(f);
		FLIGHTS.remove(p.getUUID());
		return true;
	}
	/**
	 * Ends the grapple and any climb but keeps the cooldown and the Flight, so fall protection
	 * carries on after the release.
	 */
	public static void stop(ServerPlayer p) {
		Grapple g = GRAPPLES.remove(p.getUUID());
		HEARTBEATS.remove(p.getUUID());
		MANTLES.remove(p.getUUID());
		if (g != null && g.level == p.level()) {
			FieldEffect.point(FieldEffect.DETACH, p, g.tier, g.anchor, g.normal);
		}
	}
	private static void landing(Flight f) {
		// landingShown ensures the landing effect plays at most once per Flight.
		if (!f.landingShown && f.player.level() == f.level) {
			f.landingShown = true;
			FieldEffect.point(FieldEffect.LAND, f.player, f.tier, f.player.position().add(0, 0.08, 0), new Vec3(0, 1, 0));
		}
	}
	public static void disconnect(ServerPlayer p) {
		stop(p);
		COOLDOWNS.remove(p.getUUID());
		FLIGHTS.remove(p.getUUID());
	}
	public static void clear() {
		MANTLES.clear();
		GRAPPLES.clear();
		HEARTBEATS.clear();
		COOLDOWNS.clear();
		FLIGHTS.clear();
	}

	static boolean canClimb(ServerPlayer p, BlockPos anchor, Vec3 normal) {
		return findMantle(p, anchor, normal) != null;
	}

	/**
	 * Looks at the hit block and up to three blocks above it for the first full, fluid-free
	 * collision block whose top lies 0.2 to 4.5 above the player's feet and within 3.2
	 * horizontally. It then requires clear space at the destination, along the vertical lift and
	 * along the sideways crossing. Example: with feet at y=64 and a support at y=65, landing.y is
	 * 66.03 and the rise is 2.03, which is accepted.
	 */
	private static Mantle findMantle(ServerPlayer p, BlockPos anchor, Vec3 normal) {
		// Hits on the underside of a block never offer a ledge.
		if (normal.y < -0.5) {
			return null;
		}
		ServerLevel world = p.level();
		for (int step = 0; step <= 3; step++) {
			BlockPos support = anchor.above(step);
			// An unloaded chunk ends the whole scan instead of skipping to the next block.
			if (!world.hasChunkAt(support)) {
				return null;
			}
			BlockState state = world.getBlockState(support);
			if (!state.isCollisionShapeFullBlock(world, support) || !state.getFluidState().isEmpty()) {
				continue;
			}
			// The landing sits 0.03 above the block top, so the player's box does not touch the
			// surface it stands on.
			Vec3 landing = new Vec3(support.getX() + 0.5, support.getY() + 1.03, support.getZ() + 0.5);
			double rise = landing.y - p.getY();
			if (rise < 0.2 || rise > 4.5
					|| Math.hypot(landing.x - p.getX(), landing.z - p.getZ()) > 3.2) {
				continue;
			}
			AABB destination = p.getBoundingBox().move(landing.subtract(p.position()));
			// The lift point keeps the player's x and z and is 0.18 above landing height. The
			// column sweeps the box up to it, and the crossing sweeps sideways from it to above
			// the landing.
			Vec3 lift = new Vec3(p.getX(), landing.y + 0.18, p.getZ());
			AABB column = p.getBoundingBox().move(0, 0.03, 0)
				.expandTowards(0, lift.y - p.getY(), 0);
			AABB across = p.getBoundingBox().move(lift.subtract(p.position()))
				.expandTowards(landing.x - lift.x, 0, landing.z - lift.z);
			// Check the destination, the vertical lift and the sideways crossing separately.
			if (clearSpace(world, p, destination) && clearSpace(world, p, column)
					&& clearSpace(world, p, across)) {
				return new Mantle(landing, lift, support.immutable(), state, world.getGameTime());
			}
		}
		return null;
	}

	/**
	 * A box counts as clear when it is inside the border, the chunks at its two corners are
	 * loaded, the player does not collide in it and it holds no liquid.
	 */
	private static boolean clearSpace(ServerLevel world, ServerPlayer p, AABB box) {
		return world.getWorldBorder().isWithinBounds(box)
			&& world.hasChunkAt(BlockPos.containing(box.minX, box.minY, box.minZ))
			&& world.hasChunkAt(BlockPos.containing(box.maxX, box.maxY, box.maxZ))
			&& world.noCollision(p, box)
			&& !world.containsAnyLiquid(box);
	}

	private static void climb(Grapple g, Mantle m) {
		ServerPlayer p = g.player;
		ServerLevel world = g.level;
		AABB destination = p.getBoundingBox().move(m.landing.subtract(p.position()));
		// Each tick the climb is checked again: it fails after 80 ticks, when the support block
		// changes, or when the landing space is no longer clear.
		if (world.getGameTime() - m.started > 80 || !world.hasChunkAt(m.support)
				|| !world.getBlockState(m.support).equals(m.state)
				|| !clearSpace(world, p, destination)) {
			stop(p);
			return;
		}
		// Once the feet are 0.08 above landing height, the climb starts moving sideways.
		if (!m.crossing && p.getY() >= m.landing.y + 0.08) {
			m.crossing = true;
		}
		// While crossing, the target stays 0.18 above the landing, the same height as the lift
		// point, so the player passes over the edge.
		Vec3 target = m.crossing ? m.landing.add(0, 0.18, 0) : m.rise;
		Vec3 delta = target.subtract(p.position());
		// The route is raised 0.015 so the ground under the player does not count as a collision.
		AABB route = p.getBoundingBox().move(0, 0.015, 0).expandTowards(delta);
		if (!clearSpace(world, p, route)) {
			stop(p);
			return;
		}
		double horizontal = Math.hypot(m.landing.x - p.getX(), m.landing.z - p.getZ());
		// The climb finishes within 0.13 horizontally of the landing and no lower than 0.05 below
		// it. Upward speed is cancelled while any downward speed is kept, the grapple ends, and a
		// 20-tick cooldown follows.
		if (m.crossing && horizontal < 0.13 && p.getY() >= m.landing.y - 0.05) {
			impulse(p, new Vec3(0, Math.min(0, p.getDeltaMovement().y), 0));
			stop(p);
			COOLDOWNS.put(p.getUUID(), world.getGameTime() + 20);
			return;
		}
		// The player moves half the remaining offset per tick, capped at 0.24 horizontally.
		// Vertical speed is 0.55 times the offset plus 0.08, kept between -0.18 and 0.36, so one
		// block still to climb gives 0.63, which is capped to 0.36.
		double vx = Math.clamp(delta.x * 0.5, -0.24, 0.24);
		double vz = Math.clamp(delta.z * 0.5, -0.24, 0.24);
		double vy = Math.clamp(delta.y * 0.55 + 0.08, -0.18, 0.36);
		impulse(p, new Vec3(vx, vy, vz));
		protect(p);
		if (world.getGameTime() % 4 == 0) {
			FieldEffect.point(FieldEffect.GRAPPLE, p, g.tier, g.anchor, g.normal);
		}
	}

	public static void tick(MinecraftServer server) {
		// The loop runs over a copy because stop() removes entries from GRAPPLES during it.
		for (Grapple g : List.copyOf(GRAPPLES.values())) {
			ServerPlayer p = g.player;
			ServerLevel world = g.level;
			Vec3 eye = p.getEyePosition();
			Vec3 delta = g.anchor.subtract(eye);
			double distance = delta.length();
			// The grapple ends when the player becomes unusable, changes level or held stack,
			// holds a target, misses the heartbeat by more than 12 ticks, drifts past range plus
			// 4, or the anchor block is unloaded, outside the border or changed.
			if (!available(p) || p.level() != world || p.getMainHandItem() != g.gun
					|| GravityControl.heldBy(p) != null
					|| world.getGameTime() - HEARTBEATS.getOrDefault(p.getUUID(), 0L) > 12
					|| distance > range(g.tier) + 4 || !world.hasChunkAt(g.block)
					|| !world.getWorldBorder().isWithinBounds(g.block)
					|| !world.getBlockState(g.block).equals(g.state)) {
				stop(p);
				continue;
			}
			// Ledge assist is looked for only once the player is close to the anchor.
			Mantle mantle = MANTLES.get(p.getUUID());
			// A planned climb stays in MANTLES and is used on later ticks without being searched
			// for again.
			if (mantle == null && distance < 3.2) {
				mantle = findMantle(p, g.block, g.normal);
				if (mantle != null) {
					MANTLES.put(p.getUUID(), mantle);
					p.sendOverlayMessage(Component.literal("LEDGE ASSIST • Hold grapple to climb"));
				}
			}
			if (mantle != null) {
				climb(g, mantle);
				continue;
			}
			// Within 1.8 blocks and with no ledge found, the pull simply ends.
			if (distance < 1.8) {
				stop(p);
				continue;
			}
			BlockHitResult obstruction = world.clip(new ClipContext(
				eye, g.anchor, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, p
			));
			// A block hit that lands more than 0.25 from the anchor means something is in the way.
			if (obstruction.getType() == HitResult.Type.BLOCK
					&& obstruction.getLocation().distanceTo(g.anchor) > 0.25) {
				stop(p);
				continue;
			}
			// Speed grows by 0.25 per block of distance beyond 1.6, never drops below 0.12, and is
			// capped at 0.65 plus 0.22 per tier. At tier 0, 10 blocks gives 2.1, which is capped
			// to 0.65, and 2 blocks gives 0.1, which is raised to 0.12.
			double speed = Math.min(0.65 + g.tier.ordinal() * 0.22, Math.max(0.12, (distance - 1.6) * 0.25));
			// The new velocity keeps 35% of the current motion, adds 65% of the speed toward the
			// anchor plus a 0.065 lift, and is then capped at the speed plus 0.1.
			Vec3 velocity = p.getDeltaMovement().scale(0.35)
				.add(delta.normalize().scale(speed * 0.65)).add(0, 0.065, 0);
			if (velocity.length() > speed + 0.1) {
				velocity = velocity.normalize().scale(speed + 0.1);
			}
			impulse(p, velocity);
			protect(p);
			if (server.getTickCount() % 4 == 0) {
				FieldEffect.point(FieldEffect.GRAPPLE, p, g.tier, g.anchor, g.normal);
			}
		}
		// Records the first tick on the ground after being airborne. A Flight is dropped on death,
		// removal, level change, mounting, water or after 600 ticks. When not grappling, it is
		// also dropped 5 ticks after landing, or after 10 ticks spent on the ground without ever
		// leaving it.
		FLIGHTS.entrySet().removeIf(entry -> {
			Flight f = entry.getValue();
			ServerPlayer p = f.player;
			long age = p.level().getGameTime() - f.started;
			if (!p.onGround()) {
				f.airborne = true;
			} else if (f.airborne && f.landedAt < 0) {
				f.landedAt = p.level().getGameTime();
				landing(f);
			}
			return !p.isAlive() || p.isRemoved() || p.level() != f.level || p.isPassenger()
				|| p.isInWater() || age > 600
				|| (!grappling(p) && ((f.landedAt >= 0 && p.level().getGameTime() - f.landedAt >= 5)
					|| (!f.airborne && p.onGround() && age > 10)));
		});
	}
}
