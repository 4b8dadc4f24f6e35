// Stand-in for the game's DataSlot: an int synced from server menu to client menu.
package net.minecraft.world.inventory;

public abstract class DataSlot {
    public abstract int get();
    public abstract void set(int value);
}
