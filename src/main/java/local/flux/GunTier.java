/*
 * Three upgrade tiers with id, title, field range, launch speed and ARGB color; ModeScreen shows
 * the ordinal plus one as the stage number.
 */
package local.flux;

public enum GunTier {
	FLUX("flux", "Flux", 8, 1.25, 0xFFFFB544),
	VECTOR("vector", "Vector", 14, 2.10, 0xFF43DDFF),
	WARDEN_BREAKER("warden_breaker", "Singularity", 24, 3.20, 0xFF49FFDD);

	public final String id, title;
	public final double range, launchSpeed;
	public final int color;
	GunTier(String id, String title, double range, double launchSpeed, int color) {
		this.id = id;
		this.title = title;
		this.range = range;
		this.launchSpeed = launchSpeed;
		this.color = color;
	}
}
