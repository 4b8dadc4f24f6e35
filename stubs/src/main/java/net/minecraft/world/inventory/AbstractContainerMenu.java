// Stand-in for the game's AbstractContainerMenu: slots and data slots, stack moving, and syncing to its client twin.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    private final List<DataSlot> dataSlots = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int containerId;
    /** The client's copy of this menu, which broadcastChanges keeps in step. */
    public AbstractContainerMenu clientMenu;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.menuType = menuType; this.containerId = containerId; }
    public MenuType<?> getType() { return menuType; }
    protected Slot addSlot(Slot slot) { slot.index = slots.size(); slots.add(slot); return slot; }
    protected DataSlot addDataSlot(DataSlot slot) { dataSlots.add(slot); return slot; }
    /** The 27 main inventory slots in three rows, then the hotbar 58 pixels below them. */
    protected void addStandardInventorySlots(Inventory inventory, int x, int y) {
        for (int row = 0; row < 3; row++) for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, 9 + row * 9 + col, x + col * 18, y + row * 18));
        for (int col = 0; col < 9; col++) addSlot(new Slot(inventory, col, x + col * 18, y + 58));
    }
    public abstract boolean stillValid(Player player);
    public abstract ItemStack quickMoveStack(Player player, int index);
    public boolean clickMenuButton(Player player, int id) { return false; }

    public void broadcastChanges() {
        if (clientMenu == null) return;
        for (int i = 0; i < slots.size(); i++) {
            ItemStack now = slots.get(i).getItem();
            // The game syncs through slot packets; here the client menu's slot is written directly
            // with a copy.
            if (!ItemStack.matches(now, clientMenu.slots.get(i).getItem())) clientMenu.slots.get(i).set(now.copy());
        }
        // Every data slot is pushed on each call, changed or not.
        for (int i = 0; i < dataSlots.size(); i++) clientMenu.dataSlots.get(i).set(dataSlots.get(i).get());
    }

    /** Tops up matching stacks in the range, then puts the rest in the first empty slot that takes it. */
    protected boolean moveItemStackTo(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int k = 0; k < end - start && !stack.isEmpty() && stack.getMaxStackSize() > 1; k++) {
            Slot slot = slots.get(reverse ? end - 1 - k : start + k);
            ItemStack there = slot.getItem();
            int n = there.isEmpty() || !ItemStack.isSameItemSameComponents(there, stack) ? 0 : Math.min(stack.getCount(), slot.getMaxStackSize(there) - there.getCount());
            if (n > 0) { there.grow(n); stack.shrink(n); slot.setChanged(); moved = true; }
        }
        for (int k = 0; k < end - start && !stack.isEmpty(); k++) {
            Slot slot = slots.get(reverse ? end - 1 - k : start + k);
            if (slot.getItem().isEmpty() && slot.mayPlace(stack)) { slot.setByPlayer(stack.split(slot.getMaxStackSize(stack))); return true; }
        }
        return moved;
    }
}
