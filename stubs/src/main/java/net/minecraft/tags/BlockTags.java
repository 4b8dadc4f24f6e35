// Stand-in for the game's BlockTags: the block tags the mod tests.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BlockTags {
    /**
     * Only oak here; the game's tags hold every wood type.
     */
    public static final TagKey<Block> PLANKS = new TagKey<>(Identifier.withDefaultNamespace("planks"), Set.of(Blocks.OAK_PLANKS));
    public static final TagKey<Block> LOGS = new TagKey<>(Identifier.withDefaultNamespace("logs"), Set.of(Blocks.OAK_LOG));
}
