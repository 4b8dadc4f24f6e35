// Stand-in for the game's ParticleEngine: providers built with the sprite sets of assets/<ns>/particles/<name>.json (no definition: no particle), and the live particles.
package net.minecraft.client.particle;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.fabricmc.fabric.api.client.particle.v1.ParticleProviderRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public class ParticleEngine {
    private final Map<ParticleType<?>, Optional<ParticleProvider<?>>> providers = new HashMap<>();
    private final List<Particle> particles = new ArrayList<>();
    private final Random random = new Random();

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Particle createParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
        ParticleProvider provider = providers.computeIfAbsent(options.getType(), this::load).orElse(null);
        Particle particle = provider == null ? null : provider.createParticle(options, Minecraft.getInstance().level, x, y, z, dx, dy, dz, random);
        if (particle != null) particles.add(particle);
        return particle;
    }
    public void tick() { for (Particle p : List.copyOf(particles)) p.tick(); particles.removeIf(p -> !p.isAlive()); }
    public int count() { return particles.size(); }
    public void clear() { particles.clear(); }

    private Optional<ParticleProvider<?>> load(ParticleType<?> type) {
        ParticleProviderRegistry.PendingParticleFactory<?> factory = ParticleProviderRegistry.getInstance().factory(type);
        Identifier id = BuiltInRegistries.PARTICLE_TYPE.getKey(type);
        InputStream in = id == null ? null : ParticleEngine.class.getResourceAsStream("/assets/" + id.namespace() + "/particles/" + id.path() + ".json");
        if (factory == null || in == null) return Optional.empty();
        List<TextureAtlasSprite> sprites = new ArrayList<>();
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            for (JsonElement texture : JsonParser.parseReader(reader).getAsJsonObject().getAsJsonArray("textures")) {
                String[] name = texture.getAsString().split(":", 2);
                Identifier sprite = name.length == 2 ? new Identifier(name[0], name[1]) : Identifier.withDefaultNamespace(name[0]);
                // A listed texture with no png is dropped here, where the game's particle atlas
                // falls back to its missing texture.
                if (ParticleEngine.class.getResource("/assets/" + sprite.namespace() + "/textures/particle/" + sprite.path() + ".png") != null) sprites.add(new TextureAtlasSprite(sprite));
            }
        } catch (IOException e) { throw new UncheckedIOException(e); }
        return Optional.of(factory.create(new SpriteSet(sprites)));
    }
}
