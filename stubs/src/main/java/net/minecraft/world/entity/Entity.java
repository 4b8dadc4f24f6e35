// Stand-in for the game's Entity: position, box, look, and plain physics (gravity, movement against blocks, drag, falling).
package net.minecraft.world.entity;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private static int nextId;
    private final int id = ++nextId;
    private final UUID uuid = UUID.randomUUID();
    private final Level level;
    private final float width, height;
    private final SynchedEntityData entityData;
    private Vec3 position = Vec3.ZERO, deltaMovement = Vec3.ZERO;
    private float yRot, xRot;
    private boolean onGround, removed;
    public boolean horizontalCollision, needsSync;
    public double fallDistance;

    public Entity(Level level, float width, float height) {
        this.level = level; this.width = width; this.height = height;
        SynchedEntityData.Builder builder = new SynchedEntityData.Builder();
        defineSynchedData(builder);
        entityData = builder.build();
    }
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}
    public SynchedEntityData getEntityData() { return entityData; }
    protected InterpolationHandler createInterpolationHandler() { return InterpolationHandler.NO_OP; }

    public Level level() { return level; }
    public int getId() { return id; }
    public UUID getUUID() { return uuid; }
    public boolean isAlive() { return !removed; }
    public boolean isRemoved() { return removed; }
    /**
     * Only sets the flag, unlike the game, which also records a removal reason and notifies the
     * level's entity callbacks.
     */
    public void discard() { removed = true; }
    // This host has no riding, teams or spectators.
    public boolean isPassenger() { return false; }
    public boolean isVehicle() { return false; }
    public boolean isSpectator() { return false; }
    public boolean isAlliedTo(Entity other) { return false; }

    public float getBbWidth() { return width; }
    public float getBbHeight() { return height; }
    public AABB getBoundingBox() { return new AABB(position.x - width / 2, position.y, position.z - width / 2, position.x + width / 2, position.y + height, position.z + width / 2); }
    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public BlockPos blockPosition() { return BlockPos.containing(position); }
    public Vec3 getDeltaMovement() { return deltaMovement; }
    public void setDeltaMovement(Vec3 velocity) { deltaMovement = velocity; }
    public float getYRot() { return yRot; }
    public void setYRot(float yaw) { yRot = yaw; }
    public void setXRot(float pitch) { xRot = pitch; }
    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(yRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }
    public float getEyeHeight() { return height * 0.85f; }
    public Vec3 getEyePosition() { return position.add(0, getEyeHeight(), 0); }
    public boolean onGround() { return onGround; }
    public void resetFallDistance() { fallDistance = 0; }
    public double distanceToSqr(Vec3 point) { return position.distanceToSqr(point); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }
    public boolean isInWater() { return level.anyBlock(getBoundingBox(), s -> s.is(Blocks.WATER)); }
    public boolean isInLava() { return level.anyBlock(getBoundingBox(), s -> s.is(Blocks.LAVA)); }
    public double getGravity() { return 0.04; }

    /**
     * Applies gravity, movement and drag to every entity, where the game's base Entity tick does
     * no movement and leaves it to subclasses.
     */
    public void tick() {
        deltaMovement = deltaMovement.add(0, -getGravity(), 0);
        move(MoverType.SELF, deltaMovement);
        double drag = onGround ? 0.91 * 0.6 : 0.91;
        deltaMovement = new Vec3(deltaMovement.x * drag, deltaMovement.y * 0.98, deltaMovement.z * drag);
    }

    /** Moves along y, then x, then z, each stopped by the block boxes in the way; a blocked axis loses its velocity. */
    public void move(MoverType type, Vec3 delta) {
        AABB box = getBoundingBox();
        List<AABB> boxes = level.collisionBoxes(box.expandTowards(delta));
        double[] d = {delta.x, delta.y, delta.z};
        // Always moves x before z, unlike the game, which moves y first and then whichever
        // horizontal axis has the larger movement.
        for (int axis : new int[] {1, 0, 2}) {
            int u = (axis + 1) % 3, v = (axis + 2) % 3;
            for (AABB b : boxes) {
                if (b.max(u) <= box.min(u) || b.min(u) >= box.max(u) || b.max(v) <= box.min(v) || b.min(v) >= box.max(v)) continue;
                if (d[axis] > 0 && b.min(axis) >= box.max(axis) - 1.0E-7) d[axis] = Math.min(d[axis], b.min(axis) - box.max(axis));
                else if (d[axis] < 0 && b.max(axis) <= box.min(axis) + 1.0E-7) d[axis] = Math.max(d[axis], b.max(axis) - box.min(axis));
            }
            box = box.move(axis == 0 ? d[0] : 0, axis == 1 ? d[1] : 0, axis == 2 ? d[2] : 0);
        }
        position = position.add(d[0], d[1], d[2]);
        onGround = delta.y < 0 && d[1] != delta.y;
        horizontalCollision = d[0] != delta.x || d[2] != delta.z;
        deltaMovement = new Vec3(d[0] != delta.x ? 0 : deltaMovement.x, d[1] != delta.y ? 0 : deltaMovement.y, d[2] != delta.z ? 0 : deltaMovement.z);
        if (onGround) { if (fallDistance > 0) checkFallDamage(fallDistance); fallDistance = 0; }
        else if (d[1] < 0) fallDistance -= d[1];
    }
    /** Called on landing with the distance fallen; only living entities take damage from it. */
    protected void checkFallDamage(double distance) {}
}
