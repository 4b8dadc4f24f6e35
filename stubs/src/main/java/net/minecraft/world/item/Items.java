// Stand-in for the game's Items: the vanilla items the mod and its tests name, and the block items of Blocks.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Function;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class Items {
    public static final Item AIR = register("air", Item::new), IRON_INGOT = register("iron_ingot", Item::new), REDSTONE = register("redstone", Item::new),
            ENDER_PEARL = register("ender_pearl", p -> new Item(p.stacksTo(16))), DIAMOND = register("diamond", Item::new),
            ECHO_SHARD = register("echo_shard", Item::new), ENDER_EYE = register("ender_eye", Item::new);
    static {
        // Only these blocks get items here; the game registers a block item for most of its
        // blocks.
        for (Block block : List.of(Blocks.STONE, Blocks.COBBLESTONE, Blocks.DIRT, Blocks.GRASS_BLOCK, Blocks.SAND, Blocks.RED_SAND, Blocks.GRAVEL, Blocks.DEEPSLATE,
                Blocks.COBBLED_DEEPSLATE, Blocks.NETHERRACK, Blocks.END_STONE, Blocks.ANDESITE, Blocks.DIORITE, Blocks.GRANITE, Blocks.OAK_PLANKS, Blocks.OAK_LOG,
                Blocks.OBSIDIAN, Blocks.BEDROCK, Blocks.CHEST))
            register(BuiltInRegistries.BLOCK.getKey(block).path(), p -> new BlockItem(block, p));
    }

    private static Item register(String name, Function<Item.Properties, Item> factory) {
        Identifier id = Identifier.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.ITEM, id, factory.apply(new Item.Properties().setId(ResourceKey.create(Registries.ITEM, id))));
    }
}
