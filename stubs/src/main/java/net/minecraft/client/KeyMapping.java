// Stand-in for the game's KeyMapping: setDown is the input; a press from up counts one click for consumeClick.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class KeyMapping {
    public record Category(Identifier id) { public static Category register(Identifier id) { return new Category(id); } }
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private final int key;
    private boolean down;
    private int clicks;

    public KeyMapping(String name, int key, Category category) { this.key = key; ALL.add(this); }
    /**
     * The game's setDown never counts clicks; key press events do that separately.
     */
    public void setDown(boolean down) { if (down && !this.down) clicks++; this.down = down; }
    public boolean isDown() { return down; }
    public boolean consumeClick() { if (clicks == 0) return false; clicks--; return true; }
    /** The bound key's name: a printable key by its character, any other by its code. */
    public Component getTranslatedKeyMessage() { return Component.literal(key > 32 && key < 127 ? String.valueOf((char) key) : "KEY " + key); }
    public static void releaseAll() { for (KeyMapping k : ALL) { k.down = false; k.clicks = 0; } }
}
