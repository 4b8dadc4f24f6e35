// Stand-in for the game's Options: the vanilla keys the mod reads and the particle setting.
package net.minecraft.client;

import net.minecraft.resources.Identifier;

public class Options {
    private static final KeyMapping.Category GAMEPLAY = KeyMapping.Category.register(Identifier.withDefaultNamespace("gameplay")), MOVEMENT = KeyMapping.Category.register(Identifier.withDefaultNamespace("movement"));
    public final KeyMapping keyUse = new KeyMapping("key.use", 1, GAMEPLAY), keyAttack = new KeyMapping("key.attack", 0, GAMEPLAY), keyJump = new KeyMapping("key.jump", 32, MOVEMENT);
    public final ToggleKeyMapping keyShift = new ToggleKeyMapping("key.sneak", 340, MOVEMENT);
    private final OptionInstance<ParticleStatus> particles = new OptionInstance<>(ParticleStatus.ALL);

    public OptionInstance<ParticleStatus> particles() { return particles; }
}
