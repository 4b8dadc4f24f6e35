/*
 * Wraps a linear interpolator for an entity that must also implement HeldBlockState, because
 * held() casts to it. While the entity's held flag is set, every call goes to the interpolator.
 * Otherwise pending movement is cancelled and the no-op target is reported, so updates apply
 * without smoothing.
 */
package local.flux;

import net.minecraft.core.PositionAndRotation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.InterpolationHandler;
import net.minecraft.world.entity.LinearInterpolationHandler;
import net.minecraft.world.entity.PositionPath;
import net.minecraft.world.phys.Vec3;

public final class HeldBlockInterpolation implements InterpolationHandler {
	private final Entity entity;
	private final InterpolationHandler smooth;

	public HeldBlockInterpolation(Entity entity) {
		this.entity = entity;
		// The interpolator is made once per entity and reused; it is cleared rather than rebuilt
		// whenever the entity stops being held.
		this.smooth = LinearInterpolationHandler.create(entity, 3);
	}

	private boolean held() {
		return ((HeldBlockState) entity).flux$isHeld();
	}

	public PositionAndRotation target() {
		return held() ? smooth.target() : InterpolationHandler.NO_OP.target();
	}

	public boolean interpolateTo(PositionPath path, float yaw, float pitch, boolean absolute) {
		if (!held()) {
			// Cancelling here discards a path left over from the held period, and returning false
			// reports that nothing was queued.
			smooth.cancel();
			return false;
		}
		return smooth.interpolateTo(path, yaw, pitch, absolute);
	}

	public void interpolate() {
		if (held()) smooth.interpolate();
		else smooth.cancel();
	}

	public void applyPredictedMovement(Vec3 delta) {
		if (held()) smooth.applyPredictedMovement(delta);
	}

	public boolean hasActiveInterpolation() {
		return held() && smooth.hasActiveInterpolation();
	}

	public void cancel() {
		smooth.cancel();
	}
}
