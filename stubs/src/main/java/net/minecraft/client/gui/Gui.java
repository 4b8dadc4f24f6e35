// Stand-in for the game's Gui: the open screen, and (host control) one frame of HUD and screen drawn into a recording extractor.
package net.minecraft.client.gui;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    public static final class Hud { public boolean hidden; public boolean isHidden() { return hidden; } }
    public final Hud hud = new Hud();
    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) { this.minecraft = minecraft; }
    public Screen screen() { return screen; }
    /** Opens a screen at a 640x360 window size, or closes it with null. */
    public void setScreen(Screen screen) { this.screen = screen; if (screen != null) screen.init(minecraft, 640, 360); }
    public GuiGraphicsExtractor render() {
        GuiGraphicsExtractor g = new GuiGraphicsExtractor();
        HudElementRegistry.render(g);
        // The mouse is always at -1,-1, so no button shows as hovered.
        if (screen != null) screen.extractRenderState(g, -1, -1, 0);
        return g;
    }
}
