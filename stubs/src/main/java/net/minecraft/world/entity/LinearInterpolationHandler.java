// Stand-in for the game's LinearInterpolationHandler: moves the entity to its target in equal steps.
package net.minecraft.world.entity;

import net.minecraft.core.PositionAndRotation;
import net.minecraft.world.phys.Vec3;

public final class LinearInterpolationHandler implements InterpolationHandler {
    private final Entity entity;
    private final int steps;
    private Vec3 target;
    private float yaw, pitch;
    private int left;

    private LinearInterpolationHandler(Entity entity, int steps) { this.entity = entity; this.steps = steps; }
    public static LinearInterpolationHandler create(Entity entity, int steps) { return new LinearInterpolationHandler(entity, steps); }
    public PositionAndRotation target() { return left > 0 ? new PositionAndRotation(target, yaw, pitch) : null; }
    public boolean interpolateTo(PositionPath path, float yaw, float pitch, boolean absolute) {
        target = absolute ? path.position() : entity.position().add(path.position()); this.yaw = yaw; this.pitch = pitch; left = steps; return true;
    }
    public void interpolate() { if (left > 0) { Vec3 at = entity.position().lerp(target, 1.0 / left--); entity.setPos(at.x, at.y, at.z); } }
    public void applyPredictedMovement(Vec3 delta) { if (left > 0) target = target.add(delta); }
    public boolean hasActiveInterpolation() { return left > 0; }
    public void cancel() { left = 0; }
}
