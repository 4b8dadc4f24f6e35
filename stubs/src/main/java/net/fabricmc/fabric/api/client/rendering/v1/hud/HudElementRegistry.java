// Stand-in for Fabric API's HudElementRegistry: HUD elements in drawing order around the vanilla ones (which draw nothing here).
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    public interface HudElement { void extractRenderState(GuiGraphicsExtractor g, float partial); }
    /**
     * Only chat can anchor here, so other ids throw, where Fabric lists every vanilla layer.
     */
    private static final List<Identifier> ORDER = new ArrayList<>(List.of(VanillaHudElements.CHAT));
    private static final Map<Identifier, HudElement> ELEMENTS = new HashMap<>();

    public static void attachElementBefore(Identifier before, Identifier id, HudElement element) { ORDER.add(ORDER.indexOf(before), id); ELEMENTS.put(id, element); }
    public static void render(GuiGraphicsExtractor g) { for (Identifier id : ORDER) if (ELEMENTS.containsKey(id)) ELEMENTS.get(id).extractRenderState(g, 0); }
}
