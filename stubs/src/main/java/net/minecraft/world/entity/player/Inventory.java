// Stand-in for the game's Inventory: 36 slots, the selected one held in the main hand.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    private int selected;

    public Inventory(Player player) { super(36); }
    public int getSelectedSlot() { return selected; }
    public void setSelectedSlot(int slot) { selected = slot; }
    public ItemStack getSelectedItem() { return getItem(selected); }
    /** Tops up matching stacks, then fills empty slots; true when all of the stack went in. */
    public boolean add(ItemStack stack) {
        // This scans from slot 0, whereas the game tops up the held stack first.
        for (int i = 0; i < getContainerSize() && !stack.isEmpty(); i++) {
            ItemStack s = getItem(i);
            if (s.isEmpty() || !ItemStack.isSameItemSameComponents(s, stack)) continue;
            int n = Math.min(stack.getCount(), s.getMaxStackSize() - s.getCount());
            if (n > 0) { s.grow(n); stack.shrink(n); }
        }
        for (int i = 0; i < getContainerSize() && !stack.isEmpty(); i++) if (getItem(i).isEmpty()) setItem(i, stack.split(stack.getMaxStackSize()));
        return stack.isEmpty();
    }
}
