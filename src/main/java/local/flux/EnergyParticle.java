/*
 * Full-bright translucent quad that drifts without gravity or collision and slows by friction
 * 0.91, then fades and shrinks over its lifetime. style sets colour, size, lifetime and peak
 * alpha; the constructor applies white defaults that a later style call replaces.
 */
package local.flux;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.SingleQuadParticle;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;

public final class EnergyParticle extends SingleQuadParticle {
    private float initialSize, opacity;

    public EnergyParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz, TextureAtlasSprite sprite) {
        super(level, x, y, z, sprite);
        setParticleSpeed(vx, vy, vz);
        hasPhysics = false;
        gravity = 0;
        friction = .91f;
        style(0xffffff, .05f, 8, .9f);
    }

    public void style(int rgb, float size, int ticks, float alpha) {
        // Unpacks 0xRRGGBB into 0–1 channels.
        setColor(((rgb >> 16) & 255) / 255f, ((rgb >> 8) & 255) / 255f, (rgb & 255) / 255f);
        quadSize = initialSize = size;
        this.alpha = opacity = alpha;
        lifetime = ticks;
    }

    @Override public void tick() {
        super.tick();
        // life falls from 1 to 0; at half life alpha is 25% of opacity and size 77.5% of the
        // initial size.
        float life = 1 - (float) age / lifetime;
        alpha = opacity * life * life;
        quadSize = initialSize * (.55f + .45f * life);
    }

    // Full brightness regardless of surrounding light.
    @Override protected int getLightCoords(float partial) { return 15728880; }
    @Override protected Layer getLayer() { return Layer.TRANSLUCENT; }
}
