// Stand-in for the game's Button: a clickable box that runs its action while active.
package net.minecraft.client.gui.components;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class Button {
    public interface OnPress { void onPress(Button button); }
    public interface CreateNarration { Component createNarrationMessage(Supplier<Component> message); }
    public static final CreateNarration DEFAULT_NARRATION = Supplier::get;
    private final int x, y, width, height;
    private final Component message;
    private final OnPress onPress;
    private boolean hovered;
    public boolean active = true;

    /**
     * The narration argument is ignored, where the game keeps it to narrate the button.
     */
    protected Button(int x, int y, int width, int height, Component message, OnPress onPress, CreateNarration narration) {
        this.x = x; this.y = y; this.width = width; this.height = height; this.message = message; this.onPress = onPress;
    }
    public static Builder builder(Component message, OnPress onPress) { return new Builder(message, onPress); }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public boolean isHoveredOrFocused() { return hovered; }
    public boolean mouseClicked(double mx, double my) {
        // Any mouse button counts and no click sound plays, where the game takes only the primary
        // button and plays a sound.
        if (!active || mx < x || my < y || mx >= x + width || my >= y + height) return false;
        onPress.onPress(this);
        return true;
    }
    public void extractRenderState(GuiGraphicsExtractor g, int mx, int my, float partial) {
        hovered = mx >= x && my >= y && mx < x + width && my < y + height;
        extractContents(g, mx, my, partial);
    }
    protected void extractContents(GuiGraphicsExtractor g, int mx, int my, float partial) { g.text(Minecraft.getInstance().font, message.getString(), x + 4, y + (height - 8) / 2, 0xFFFFFFFF); }

    public static final class Builder {
        private final Component message;
        private final OnPress onPress;
        private int x, y, width = 150, height = 20;
        private Builder(Component message, OnPress onPress) { this.message = message; this.onPress = onPress; }
        public Builder bounds(int x, int y, int width, int height) { this.x = x; this.y = y; this.width = width; this.height = height; return this; }
        public Button build() { return new Button(x, y, width, height, message, onPress, DEFAULT_NARRATION); }
    }
}
