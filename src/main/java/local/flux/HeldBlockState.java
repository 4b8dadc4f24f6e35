/*
 * Per-entity held flag that switches HeldBlockInterpolation's smoothing.
 */
package local.flux;

public interface HeldBlockState {
	boolean flux$isHeld();

	void flux$setHeld(boolean held);
}
