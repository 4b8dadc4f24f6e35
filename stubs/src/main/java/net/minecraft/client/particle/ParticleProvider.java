// Stand-in for the game's ParticleProvider: makes a particle of a type.
package net.minecraft.client.particle;

import java.util.Random;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.ParticleOptions;

public interface ParticleProvider<T extends ParticleOptions> {
    /**
     * Takes java.util.Random here, where the game passes a RandomSource.
     */
    Particle createParticle(T type, ClientLevel level, double x, double y, double z, double dx, double dy, double dz, Random random);
}
