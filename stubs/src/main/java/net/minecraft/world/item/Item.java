// Stand-in for the game's Item: its id, stack size, default components and name.
package net.minecraft.world.item;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class Item {
    public static final Map<Block, Item> BY_BLOCK = new HashMap<>();
    private final ResourceKey<Item> id;
    private final int maxStackSize;
    final Map<DataComponentType<?>, Object> components;

    public Item(Properties properties) {
        id = Objects.requireNonNull(properties.id, "Item id not set");
        maxStackSize = properties.maxStackSize;
        components = Map.copyOf(properties.components);
    }
    public int getDefaultMaxStackSize() { return maxStackSize; }
    public boolean canDestroyBlock(ItemStack stack, BlockState state, Level level, BlockPos pos, LivingEntity miner) { return true; }
    /** The en_us name, or one made from the id ("iron_ingot" -> "Iron Ingot"). */
    public Component getName() {
        Identifier at = id.location();
        String made = Arrays.stream(at.path().split("_")).map(w -> Character.toUpperCase(w.charAt(0)) + w.substring(1)).collect(Collectors.joining(" "));
        // Gives a literal here; the game returns a translatable component that the client resolves
        // with its language.
        return Component.literal(Language.getOrDefault(at.namespace(), (this instanceof BlockItem ? "block." : "item.") + at.namespace() + "." + at.path(), made));
    }

    public static class Properties {
        ResourceKey<Item> id;
        int maxStackSize = 64;
        final Map<DataComponentType<?>, Object> components = new HashMap<>();

        public Properties setId(ResourceKey<Item> id) { this.id = id; return this; }
        public Properties stacksTo(int size) { maxStackSize = size; return this; }
        public <T> Properties component(DataComponentType<T> type, T value) { components.put(type, value); return this; }
        // Armour stacks to one; its stats, asset and rarity only matter to combat and rendering, which this host leaves out.
        public Properties humanoidArmor(ArmorMaterial material, ArmorType type) { return stacksTo(1); }
        /**
         * Rarity is dropped here; the game stores it as a component that colours the name.
         */
        public Properties rarity(Rarity rarity) { return this; }
    }
}
