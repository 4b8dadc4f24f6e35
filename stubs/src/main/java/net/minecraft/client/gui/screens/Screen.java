// Stand-in for the game's Screen: widgets, ticks, keys (ESC closes) and drawing; mouseClicked presses the widget under the point.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;

public abstract class Screen {
    protected Minecraft minecraft;
    protected Font font;
    public int width, height;
    private final List<Button> children = new ArrayList<>(), renderables = new ArrayList<>();

    /**
     * The title is dropped here, unlike the game's Screen, which keeps it for getTitle.
     */
    protected Screen(Component title) {}
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft; font = minecraft.font; this.width = width; this.height = height;
        children.clear(); renderables.clear();
        init();
    }
    protected void init() {}
    protected <T extends Button> T addRenderableWidget(T widget) { renderables.add(widget); return addWidget(widget); }
    protected <T extends Button> T addWidget(T widget) { children.add(widget); return widget; }
    public void tick() {}
    public boolean isPauseScreen() { return true; }
    public void onClose() { minecraft.gui.setScreen(null); }
    public boolean keyPressed(KeyEvent event) { if (event.key() == 256) { onClose(); return true; } return false; }
    public boolean mouseClicked(double x, double y) { for (Button b : children) if (b.mouseClicked(x, y)) return true; return false; }
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partial) { for (Button b : renderables) b.extractRenderState(g, mouseX, mouseY, partial); }
}
