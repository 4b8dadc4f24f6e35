/*
 * Gives collision damage to entities a player has thrown. launch() registers an object, and each
 * tick tick() sweeps the path from its previous centre to its current one, looking for the nearest
 * mob reached before any terrain. A hit deals thrown damage scaled by speed, mass and tier, adds
 * knockback, and ends tracking. Tracking also ends on a terrain hit, on landing, in water or lava,
 * after 100 ticks, or after a jump of more than 8 blocks.
 */
package local.flux;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Collision damage for entities thrown by a player. */
public final class ThrownImpact {
	/**
	 * previous and speed hold last tick's centre and speed, so damage uses the speed from before
	 * the collision slowed the object.
	 */
	private static final class Flight {
		final Entity object;
		final ServerPlayer owner;
		final ServerLevel level;
		final GunTier tier;
		Vec3 previous;
		double speed;
		final long started;

		Flight(Entity e, ServerPlayer p, GunTier t) {
			object = e;
			owner = p;
			tier = t;
			level = (ServerLevel)e.level();
			started = level.getGameTime();
			previous = e.getBoundingBox().getCenter();
			speed = e.getDeltaMovement().length();
		}
	}
	/**
	 * Keyed by entity identity rather than equals(), so each entity object gets at most one
	 * Flight.
	 */
	private static final Map<Entity, Flight> FLIGHTS = new IdentityHashMap<>();

	public static void launch(Entity object, ServerPlayer owner, GunTier tier) {
		FLIGHTS.put(object, new Flight(object, owner, tier));
	}
	public static void cancel(Entity e) { FLIGHTS.remove(e); }
	public static void disconnect(ServerPlayer p) { FLIGHTS.values().removeIf(f -> f.owner == p); }
	public static void clear() { FLIGHTS.clear(); }

	public static void tick(MinecraftServer server) {
		for (Flight f : List.copyOf(FLIGHTS.values())) {
			Entity e = f.object;
			ServerLevel world = f.level;
			// Stop tracking once the object or owner is gone or changed level, the object is held
			// again, or the flight is older than 100 ticks.
			if (e.isRemoved() || !e.isAlive() || e.level() != world || f.owner.level() != world
					|| !f.owner.isAlive() || GravityControl.isHeld(e)
					|| world.getGameTime() - f.started > 100) {
				cancel(e);
				continue;
			}
			Vec3 current = e.getBoundingBox().getCenter();
			Vec3 travel = current.subtract(f.previous);
			double distance = travel.length();
			// A jump of more than 8 blocks in one tick, such as a teleport, ends tracking without
			// any damage.
			if (distance > 8) {
				cancel(e);
				continue;
			}
			// Collisions are only checked when the object moved more than 0.05 and was last going
			// faster than 0.35.
			if (distance > 0.05 && f.speed > 0.35) {
				double halfWidth = e.getBbWidth() * 0.5;
				double halfHeight = e.getBbHeight() * 0.5;
				AABB swept = new AABB(f.previous, current).inflate(halfWidth + 0.05, halfHeight + 0.05, halfWidth + 0.05);
				BlockHitResult terrain = world.clip(new ClipContext(
					f.previous, current, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, e
				));
				// Starting from the terrain hit distance, or just past the whole step on a miss,
				// means a mob only counts if it is reached before the terrain.
				double nearest = terrain.getType() == HitResult.Type.MISS ? distance + 0.0001
					: f.previous.distanceTo(terrain.getLocation());
				Mob hit = null;
				Vec3 hitPoint = null;
				for (Mob mob : world.getEntitiesOfClass(Mob.class, swept,
					m -> m != e && m.isAlive() && !m.isSpectator() && !GravityControl.isHeld(m)
						&& !f.owner.isAlliedTo(m)
				)) {
					// The mob's box is grown by the object's half size, so a ray from the object's
					// centre stands in for a contact between the two boxes. A start inside that
					// box counts as contact at distance 0.
					AABB box = mob.getBoundingBox().inflate(halfWidth, halfHeight, halfWidth);
					Optional<Vec3> contact = box.contains(f.previous)
						? Optional.of(f.previous) : box.clip(f.previous, current);
					if (contact.isEmpty()) {
						continue;
					}
					double d = f.previous.distanceTo(contact.get());
					if (d < nearest) {
						// A mob also needs a clear line of blocks from the object's previous
						// centre to its own centre.
						BlockHitResult sight = world.clip(new ClipContext(
							f.previous, mob.getBoundingBox().getCenter(),
							ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, e
						));
						if (sight.getType() == HitResult.Type.MISS) {
							nearest = d;
							hit = mob;
							hitPoint = contact.get();
						}
					}
				}
				if (hit != null) {
					// Mass is 0.65 for items, 1.5 for falling blocks, and otherwise width times
					// height kept between 1 and 2.5. Damage is speed squared times mass, between 1
					// and a tier cap of 4, 9 or 16, so speed 2 with mass 1.5 gives 6, which tier 0
					// caps at 4.
					double mass = e instanceof ItemEntity ? 0.65 : e instanceof FallingBlockEntity ? 1.5
						: Math.clamp(e.getBbWidth() * e.getBbHeight(), 1, 2.5);
					float damage = (float)Math.clamp(f.speed * f.speed * mass, 1, new int[]{4, 9, 16}[f.tier.ordinal()]);
					// Knockback and the effect only follow if the hurt succeeds, but tracking ends
					// either way.
					if (hit.hurtServer(world, world.damageSources().thrown(e, f.owner), damage)) {
						Vec3 outward = travel.normalize();
						hit.setDeltaMovement(hit.getDeltaMovement()
							.add(outward.scale(Math.min(0.9, f.speed * 0.25)))
							.add(0, 0.15, 0));
						hit.needsSync = true;
						FieldEffect.point(FieldEffect.IMPACT, f.owner, f.tier, hitPoint, travel.normalize().scale(-1));
					}
					cancel(e);
					continue;
				}
				if (terrain.getType() != HitResult.Type.MISS) {
					cancel(e);
					continue;
				}
			}
			f.previous = current;
			f.speed = e.getDeltaMovement().length();
			if (e.onGround() || e.isInWater() || e.isInLava()) {
				cancel(e);
			}
		}
	}
}
