// Stand-in for the game's EnumProperty: a block state property over enum values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;

public record EnumProperty<T extends Enum<T>>(String getName, List<T> getPossibleValues) {}
