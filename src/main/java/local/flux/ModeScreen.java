/*
 * Lets the player pick a gun mode. The constructor captures a preview copy, the gun item and the
 * stack's current mode. init lays out the panel and adds one ModeCard per mode plus a close
 * button. A card click or the keys 1 to 3 call choose, which sends the selection code through
 * FluxClient and closes the screen. tick closes it once the gun leaves the main hand.
 * extractRenderState draws the backdrop, animated preview and footer around the cards.
 */
package local.flux;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

public final class ModeScreen extends Screen {
	private final ItemStack preview;
	private final GravityGun gun;
	private final GunMode selected;
	private int left, top, panelWidth, panelHeight, previewWidth, bodyTop, bodyHeight;
	private long opened;

	public ModeScreen(ItemStack stack) {
		super(Component.literal("Flux Arsenal — Field Control"));
		// The preview is a copy, and selected is read once here, so the highlighted card stays
		// fixed while the screen is open.
		this.preview = stack.copy();
		this.gun = (GravityGun) stack.getItem();
		this.selected = GunMode.get(stack);
	}

	protected void init() {
		// The animation clock restarts each time init runs.
		opened = System.nanoTime();
		// Worked layout for a 400×240 screen: panel 380×224 at (10, 8), previewWidth max(96, 126)
		// = 126, bodyTop 58, bodyHeight 133.
		panelWidth = Math.min(560, width - 20);
		panelHeight = Math.min(300, height - 16);
		left = (width - panelWidth) / 2;
		top = (height - panelHeight) / 2;
		previewWidth = Math.max(96, panelWidth / 3);
		bodyTop = top + 50;
		// The 91 pixels cover the 50-pixel header above the body plus the footer strip below it.
		bodyHeight = panelHeight - 91;
		int cardX = left + previewWidth + 18;
		int cardWidth = panelWidth - previewWidth - 30;
		// Three cards share the body with two 6-pixel gaps: (133 − 12) / 3 = 40 tall, with tops at
		// 58, 104 and 150.
		int cardHeight = (bodyHeight - 12) / 3;
		for (GunMode mode : GunMode.values())
			addRenderableWidget(new ModeCard(cardX, bodyTop + mode.ordinal() * (cardHeight + 6), cardWidth, cardHeight, mode));
		// addWidget makes the button clickable without drawing it; the "×" drawn in
		// extractRenderState sits inside its 18×18 bounds.
		addWidget(Button.builder(Component.literal("Close"), b -> onClose()).bounds(left + panelWidth - 28, top + 10, 18, 18).build());
	}

	public void choose(GunMode mode) {
		// Mode choices go to the server as codes SELECT_MODE + ordinal.
		FluxClient.send(GunAction.SELECT_MODE + mode.ordinal());
		onClose();
	}

	public boolean isPauseScreen() { return false; }

	public void tick() {
		// The check compares the item, not the stack, so another stack of the same gun keeps the
		// screen open.
		if (!FluxClient.equipped() || minecraft.player.getMainHandItem().getItem() != gun) onClose();
	}

	public boolean keyPressed(KeyEvent event) {
		// GLFW key codes for the digit keys 1..3
		if (event.key() >= 49 && event.key() <= 51) {
			// Key 49 gives index 0 (GRAVITY), 50 gives RECOIL and 51 gives GRAPPLE.
			choose(GunMode.values()[event.key() - 49]);
			return true;
		}
		return super.keyPressed(event);
	}

	private void text(GuiGraphicsExtractor g, String value, int x, int y, int color) {
		g.text(font, value, x, y, color, false);
	}

	private void scaledText(GuiGraphicsExtractor g, String value, int x, int y, float scale, int color) {
		// Push and pop keep the scale from leaking into later drawing.
		g.pose().pushMatrix();
		g.pose().translate(x, y);
		g.pose().scale(scale, scale);
		g.text(font, value, 0, 0, color, false);
		g.pose().popMatrix();
	}

	public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partial) {
		// Seconds since init drive the ring and rail rotation.
		double time = (System.nanoTime() - opened) / 1_000_000_000D;
		g.fillGradient(0, 0, width, height, 0xC0060D16, 0xE5020710);
		// A dark rectangle offset 3 right and 5 down forms the panel's drop shadow.
		g.fill(left + 3, top + 5, left + panelWidth + 4, top + panelHeight + 5, 0x60000000);
		g.fillGradient(left, top, left + panelWidth, top + panelHeight, 0xF2142332, 0xF209111C);
		g.fill(left, top, left + panelWidth, top + 1, 0xFF496878);
		g.fill(left, top, left + 3, top + panelHeight, gun.tier.color);
		g.fill(left + 14, top + 40, left + panelWidth - 14, top + 41, 0xFF273B4B);
		scaledText(g, "F L U X   A R S E N A L", left + 16, top + 11, 0.8F, 0xFF8FAABB);
		scaledText(g, "FIELD CONTROL", left + 16, top + 23, 1.2F, 0xFFE5F7FC);
		text(g, "×", left + panelWidth - 23, top + 13, 0xFFA1B6C2);

		// Preview medallion: grid, field ring and rotating rails around the held item.
		int px = left + 12, py = bodyTop, cx = px + previewWidth / 2, cy = py + bodyHeight / 2 - 4;
		g.fill(px, py, px + previewWidth, py + bodyHeight, 0xFF09131E);
		for (int x = px + 8; x < px + previewWidth; x += 12) g.fill(x, py + 1, x + 1, py + bodyHeight - 1, 0xFF102332);
		for (int y = py + 7; y < py + bodyHeight; y += 12) g.fill(px + 1, y, px + previewWidth - 1, y + 1, 0xFF102332);
		// With a 126×133 body the radius is 126 / 2 − 13 = 50.
		int radius = Math.min(previewWidth, bodyHeight) / 2 - 13;
		// 96 dots spaced π/48 apart close the circle; i % 24 < 16 gives four bright 16-dot arcs
		// separated by 8 dim dots, turning at 0.22 rad/s.
		for (int i = 0; i < 96; i++) {
			double a = i * Math.PI / 48 + time * 0.22;
			int x = cx + (int) (Math.cos(a) * radius), y = cy + (int) (Math.sin(a) * radius);
			g.fill(x, y, x + 1, y + 1, (i % 24) < 16 ? 0xFF386475 : 0xFF173342);
		}
		for (int i = 0; i < 3; i++) {
			// Three tier-colored rails sit 120° apart and turn at 0.65 rad/s.
			double a = time * 0.65 + i * Math.PI * 2 / 3;
			int x = cx + (int) (Math.cos(a) * radius), y = cy + (int) (Math.sin(a) * radius);
			g.fill(x - 1, y - 1, x + 2, y + 2, gun.tier.color);
		}
		// The 16-pixel item is scaled by about 5.7 for a 126-wide preview, and shifting by 8 ×
		// scale centers it on the ring.
		float itemScale = Math.min(previewWidth, bodyHeight) / 22F;
		g.pose().pushMatrix();
		g.pose().translate(cx - itemScale * 8, cy - itemScale * 8);
		g.pose().scale(itemScale, itemScale);
		g.item(preview, 0, 0);
		g.pose().popMatrix();
		// Ordinals 0 to 2 read as "STAGE 01" to "STAGE 03".
		scaledText(g, "STAGE 0" + (gun.tier.ordinal() + 1), px + 8, py + 8, 0.75F, gun.tier.color);
		// The title scale is capped at 0.85 but shrinks so the text fits in previewWidth − 16.
		scaledText(g, gun.tier.title.toUpperCase(), px + 8, py + bodyHeight - 20, Math.min(0.85F, (previewWidth - 16F) / font.width(gun.tier.title.toUpperCase())), 0xFFE8F4FA);
		// The int casts drop fractions, so a range of 8.0 shows as "8m".
		scaledText(g, (int) gun.tier.range + "m FIELD  /  " + (int) MovementControl.range(gun.tier) + "m TETHER", px + 8, py + bodyHeight - 10, 0.65F, 0xFF8BA8BB);

		// The superclass call comes after the backdrop and preview, so the cards it draws land on
		// top; the footer is drawn after it.
		super.extractRenderState(g, mouseX, mouseY, partial);
		boolean boots = AegisBoots.worn(minecraft.player);
		int footer = top + panelHeight - 31;
		g.fill(left + 14, footer - 5, left + panelWidth - 14, footer - 4, 0xFF253746);
		g.fill(left + 16, footer + 1, left + 20, footer + 5, boots ? 0xFF54E5BC : 0xFF617486);
		scaledText(g, boots ? "AEGIS / JUMP AGAIN: DASH / 2x SNEAK: SLAM" : "AEGIS BOOTS  /  EQUIP FOR FALL PROTECTION", left + 25, footer, 0.7F, boots ? 0xFF92E8D0 : 0xFF9EB3C2);
		scaledText(g, "CLICK A MODE OR PRESS 1 / 2 / 3", left + 16, footer + 13, 0.7F, 0xFFA7BECE);
		String escape = "ESC  CLOSE";
		// Right-aligns the text by its width at the 0.7 scale, 16 pixels in from the panel edge.
		scaledText(g, escape, left + panelWidth - 16 - (int) (font.width(escape) * 0.7F), footer + 13, 0.7F, 0xFF728C9F);
	}

	/**
	 * The label joins title, description and hint for narration, and a press goes to choose.
	 */
	private final class ModeCard extends Button {
		final GunMode mode;
		ModeCard(int x, int y, int width, int height, GunMode mode) {
			super(x, y, width, height, Component.literal(mode.title + ". " + mode.description + " " + mode.hint),
					b -> choose(mode), Button.DEFAULT_NARRATION);
			this.mode = mode;
		}

		protected void extractContents(GuiGraphicsExtractor g, int mouseX, int mouseY, float partial) {
			int x = getX(), y = getY(), w = getWidth(), h = getHeight();
			boolean hover = isHoveredOrFocused();
			boolean current = mode == selected;
			// Hover takes precedence over the current-mode tint for the top color; the bottom
			// color only changes on hover.
			g.fillGradient(x, y, x + w, y + h, hover ? 0xFF244153 : current ? 0xFF1B3342 : 0xFF142333, hover ? 0xFF183342 : 0xFF101D2B);
			g.fill(x, y, x + 2, y + h, hover || current ? mode.color : 0xFF344E60);
			g.fill(x + 2, y, x + w, y + 1, hover ? 0xFF638797 : 0xFF2E4658);
			g.fill(x + w - 1, y, x + w, y + h, 0xFF2E4658);
			int ix = x + 14, iy = y + h / 2;
			// Each icon is built from small fills centered 14 pixels in from the card's left edge.
			if (mode == GunMode.GRAVITY) {
				g.fill(ix - 6, iy - 6, ix - 4, iy + 7, mode.color); g.fill(ix + 5, iy - 6, ix + 7, iy + 7, mode.color);
				g.fill(ix - 6, iy - 6, ix - 1, iy - 4, mode.color); g.fill(ix + 2, iy + 5, ix + 7, iy + 7, mode.color);
				g.fill(ix - 1, iy - 2, ix + 3, iy + 2, 0xFFE3FFFF);
			} else if (mode == GunMode.RECOIL) {
				for (int i = 0; i < 7; i++) {
					g.fill(ix - i, iy - 7 + i, ix - i + 2, iy - 5 + i, mode.color);
					g.fill(ix + i, iy - 7 + i, ix + i + 2, iy - 5 + i, mode.color);
				}
				g.fill(ix, iy, ix + 2, iy + 7, mode.color);
			} else {
				for (int i = 0; i < 8; i++) g.fill(ix - 5 + i, iy + 5 - i, ix - 3 + i, iy + 7 - i, mode.color);
				g.fill(ix + 1, iy - 7, ix + 8, iy - 5, mode.color); g.fill(ix + 6, iy - 7, ix + 8, iy, mode.color);
			}
			int tx = x + 29;
			text(g, mode.title, tx, y + 6, 0xFFEDF8FF);
			// Text starts 29 pixels in and keeps an 8-pixel right margin, so the scale fits it
			// within w − 37.
			scaledText(g, mode.description, tx, y + 18, Math.min(0.8F, (w - 37F) / font.width(mode.description)), 0xFFAFC6D6);
			// The hint is drawn only on cards at least 36 tall; the 40-pixel cards of the example
			// qualify.
			if (h >= 36) scaledText(g, mode.hint, tx, y + h - 10, Math.min(0.65F, (w - 37F) / font.width(mode.hint)), mode.color);
			// The current mode shows a dot, and the others show "01" to "03".
			String index = current ? "●" : "0" + (mode.ordinal() + 1);
			scaledText(g, index, x + w - 15, y + 6, 0.75F, current ? mode.color : 0xFF6C879D);
		}
	}
}
