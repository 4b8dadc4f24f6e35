// Stand-in for the game's ItemStack: an item, a count and the components set on top of the item's own.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0, Map.of());
    /** Stores a copy of the stack. */
    public static final Codec<ItemStack> CODEC = new Codec<>() {
        public Object encode(ItemStack stack) { return stack.copy(); }
        public ItemStack decode(Object data) { return ((ItemStack) data).copy(); }
    };
    private final Item item;
    private int count;
    private final Map<DataComponentType<?>, Optional<?>> patch;

    public ItemStack(Item item) { this(item, 1); }
    public ItemStack(Item item, int count) { this(item, count, new HashMap<>()); }
    private ItemStack(Item item, int count, Map<DataComponentType<?>, Optional<?>> patch) { this.item = item; this.count = count; this.patch = patch; }

    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public boolean isEmpty() { return item == null || item == Items.AIR || count <= 0; }
    public boolean is(Item other) { return getItem() == other; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { this.count = count; }
    public void grow(int n) { count += n; }
    public void shrink(int n) { count -= n; }
    /**
     * Reads only the item's default here; the game honours a max stack size component set on the
     * stack.
     */
    public int getMaxStackSize() { return getItem().getDefaultMaxStackSize(); }
    public ItemStack copy() { return copyWithCount(count); }
    public ItemStack copyWithCount(int n) { return isEmpty() ? EMPTY : new ItemStack(item, n, new HashMap<>(patch)); }
    public ItemStack transmuteCopy(Item other, int n) { return new ItemStack(other, n, new HashMap<>(patch)); }
    public ItemStack split(int n) { int k = Math.min(n, getCount()); ItemStack part = copyWithCount(k); shrink(k); return part; }
    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<T> type) { Optional<?> set = patch.get(type); return (T) (set != null ? set.orElse(null) : getItem().components.get(type)); }
    public <T> T getOrDefault(DataComponentType<T> type, T fallback) { T value = get(type); return value != null ? value : fallback; }
    /** Setting the item's own value, or removing a component it lacks, leaves no patch entry. */
    public <T> T set(DataComponentType<T> type, T value) {
        T old = get(type);
        if (Objects.equals(value, getItem().components.get(type))) patch.remove(type); else patch.put(type, Optional.ofNullable(value));
        return old;
    }
    public <T> T remove(DataComponentType<T> type) { return set(type, null); }
    /**
     * Ignores custom name components here; the game shows a custom name before the item's own.
     */
    public Component getHoverName() { return getItem().getName(); }
    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) { return a.getItem() == b.getItem() && a.patch.equals(b.patch); }
    public static boolean matches(ItemStack a, ItemStack b) { return a.getCount() == b.getCount() && isSameItemSameComponents(a, b); }
    @Override public String toString() { return getCount() + " " + BuiltInRegistries.ITEM.getKey(getItem()); }
}
