// Stand-in for the game's Blocks: the vanilla blocks the mod and its tests name.
package net.minecraft.world.level.block;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.BlockState;

public final class Blocks {
    private static BlockEntityType<BlockEntity> chest;
    public static final Block AIR = register("air", new Block(props("air").air().noCollision())),
            STONE = solid("stone", 1.5f), COBBLESTONE = solid("cobblestone", 2), DIRT = solid("dirt", 0.5f), GRASS_BLOCK = solid("grass_block", 0.6f),
            SAND = solid("sand", 0.5f), RED_SAND = solid("red_sand", 0.5f), GRAVEL = solid("gravel", 0.6f), DEEPSLATE = solid("deepslate", 3),
            COBBLED_DEEPSLATE = solid("cobbled_deepslate", 3.5f), NETHERRACK = solid("netherrack", 0.4f), END_STONE = solid("end_stone", 3),
            ANDESITE = solid("andesite", 1.5f), DIORITE = solid("diorite", 1.5f), GRANITE = solid("granite", 1.5f),
            OAK_PLANKS = solid("oak_planks", 2), OAK_LOG = solid("oak_log", 2), OBSIDIAN = solid("obsidian", 50), BEDROCK = solid("bedrock", -1),
            WATER = register("water", new Block(props("water").noCollision().liquid().strength(100))), LAVA = register("lava", new Block(props("lava").noCollision().liquid().strength(100))),
            CHEST = register("chest", new BaseEntityBlock(props("chest").strength(2.5f)) {
                // The chest here makes a plain block entity with no inventory, unlike the game's
                // chest block entity.
                @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return chest.create(pos, state); }
            });
    static { chest = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, Identifier.withDefaultNamespace("chest"), new BlockEntityType<>((pos, state) -> new BlockEntity(chest, pos, state), Set.of(CHEST))); }

    private static Properties props(String name) { return Properties.of().setId(ResourceKey.create(Registries.BLOCK, Identifier.withDefaultNamespace(name))); }
    private static Block solid(String name, float strength) { return register(name, new Block(props(name).strength(strength))); }
    private static Block register(String name, Block block) { return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block); }
}
