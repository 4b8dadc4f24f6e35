// Stand-in for the game's OverlayTexture: packed (u 0, v 10), no hurt or flash tint.
package net.minecraft.client.renderer.texture;

public final class OverlayTexture {
    public static final int NO_OVERLAY = 10 << 16;
}
