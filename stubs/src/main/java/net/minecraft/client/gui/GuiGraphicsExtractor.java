// Stand-in for the game's GuiGraphicsExtractor: records each text and item drawn, at its place after pose().
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    public record DrawnText(String text, float x, float y, int color) {}
    public record DrawnItem(ItemStack stack, float x, float y) {}
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);
    public final List<DrawnText> texts = new ArrayList<>();
    public final List<DrawnItem> items = new ArrayList<>();

    public Matrix3x2fStack pose() { return pose; }
    // Fills are plain colour; nothing a test reads.
    public void fill(int x1, int y1, int x2, int y2, int color) {}
    public void fillGradient(int x1, int y1, int x2, int y2, int top, int bottom) {}
    /**
     * The shadow flag is ignored here, where the game draws a drop shadow when it is true.
     */
    public void text(Font font, String text, int x, int y, int color, boolean shadow) { Vector2f at = pose.transformPosition(x, y, new Vector2f()); texts.add(new DrawnText(text, at.x, at.y, color)); }
    public void text(Font font, String text, int x, int y, int color) { text(font, text, x, y, color, true); }
    public void item(ItemStack stack, int x, int y) { Vector2f at = pose.transformPosition(x, y, new Vector2f()); items.add(new DrawnItem(stack, at.x, at.y)); }
}
