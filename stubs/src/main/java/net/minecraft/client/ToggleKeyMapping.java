// Stand-in for the game's ToggleKeyMapping: with toggling off, as by default, it holds like a plain key.
package net.minecraft.client;

public class ToggleKeyMapping extends KeyMapping {
    public ToggleKeyMapping(String name, int key, Category category) { super(name, key, category); }
    @Override public void setDown(boolean down) { super.setDown(down); }
}
