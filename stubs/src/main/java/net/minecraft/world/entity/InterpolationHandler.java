// Stand-in for the game's InterpolationHandler: client-side smoothing of an entity's position updates.
package net.minecraft.world.entity;

import net.minecraft.core.PositionAndRotation;
import net.minecraft.world.phys.Vec3;

public interface InterpolationHandler {
    /** Smooths nothing: it has no target and takes no path. */
    InterpolationHandler NO_OP = new InterpolationHandler() {
        public PositionAndRotation target() { return null; }
        public boolean interpolateTo(PositionPath path, float yaw, float pitch, boolean absolute) { return false; }
        public void interpolate() {}
        public void applyPredictedMovement(Vec3 delta) {}
        public boolean hasActiveInterpolation() { return false; }
        public void cancel() {}
    };
    PositionAndRotation target();
    boolean interpolateTo(PositionPath path, float yaw, float pitch, boolean absolute);
    void interpolate();
    void applyPredictedMovement(Vec3 delta);
    boolean hasActiveInterpolation();
    void cancel();
}
