// Stand-in for the game's StateDefinition: a block's properties and its first state.
package net.minecraft.world.level.block.state;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.level.block.state.properties.EnumProperty;

public final class StateDefinition<O, S> {
    private final S any;

    /**
     * Holds only one state, while the game's definition holds every combination of property
     * values.
     */
    public StateDefinition(S any) { this.any = any; }
    public S any() { return any; }

    public static final class Builder<O, S> {
        private final Map<EnumProperty<?>, Object> defaults = new LinkedHashMap<>();
        public Builder(O owner) {}
        public Builder<O, S> add(EnumProperty<?>... properties) { for (EnumProperty<?> p : properties) defaults.put(p, p.getPossibleValues().getFirst()); return this; }
        public Map<EnumProperty<?>, Object> defaults() { return defaults; }
    }
}
