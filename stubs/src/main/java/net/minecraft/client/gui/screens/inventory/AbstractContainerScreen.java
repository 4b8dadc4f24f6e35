// Stand-in for the game's AbstractContainerScreen: a screen over a client menu, centred, drawing background, widgets, slot items and labels.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;

public abstract class AbstractContainerScreen<T extends AbstractContainerMenu> extends Screen {
    protected final T menu;
    protected int imageWidth, imageHeight, leftPos, topPos;

    protected AbstractContainerScreen(T menu, Inventory inventory, Component title, int imageWidth, int imageHeight) { super(title); this.menu = menu; this.imageWidth = imageWidth; this.imageHeight = imageHeight; }
    public T getMenu() { return menu; }
    @Override protected void init() { leftPos = (width - imageWidth) / 2; topPos = (height - imageHeight) / 2; }
    @Override public void tick() { containerTick(); }
    protected void containerTick() {}
    @Override public boolean isPauseScreen() { return false; }
    /** Closing the container closes this screen too. */
    @Override public void onClose() { minecraft.player.closeContainer(); }
    protected abstract void extractLabels(GuiGraphicsExtractor g, int mouseX, int mouseY);
    public abstract void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partial);
    @Override public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partial) {
        extractBackground(g, mouseX, mouseY, partial);
        super.extractRenderState(g, mouseX, mouseY, partial);
        // Only slot items are drawn here; the game's screen also draws the hovered-slot highlight,
        // the carried stack and tooltips.
        for (Slot slot : menu.slots) if (slot.hasItem()) g.item(slot.getItem(), leftPos + slot.x, topPos + slot.y);
        g.pose().pushMatrix(); g.pose().translate(leftPos, topPos); extractLabels(g, mouseX, mouseY); g.pose().popMatrix();
    }
}
