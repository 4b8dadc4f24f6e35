// Stand-in for the game's Particle: position, motion, colour, and a lifetime after which it is removed.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class Particle {
    protected final ClientLevel level;
    protected double x, y, z, xd, yd, zd;
    protected int age, lifetime = 20;
    protected boolean hasPhysics = true;
    protected float gravity, friction = 0.98f, rCol = 1, gCol = 1, bCol = 1, alpha = 1;
    private boolean removed;

    protected Particle(ClientLevel level, double x, double y, double z) { this.level = level; this.x = x; this.y = y; this.z = z; }
    public void setParticleSpeed(double xd, double yd, double zd) { this.xd = xd; this.yd = yd; this.zd = zd; }
    public void setColor(float r, float g, float b) { rCol = r; gCol = g; bCol = b; }
    public boolean isAlive() { return !removed; }
    public void remove() { removed = true; }
    public void tick() {
        if (age++ >= lifetime) { remove(); return; }
        yd -= 0.04 * gravity;
        // hasPhysics is ignored, so particles pass through blocks; the game's Particle collides
        // them when it is set.
        x += xd; y += yd; z += zd;
        xd *= friction; yd *= friction; zd *= friction;
    }
}
