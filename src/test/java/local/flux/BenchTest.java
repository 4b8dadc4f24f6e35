/*
 * Drives the field bench end to end: placing it, cradling a gun with a right-click, paying the
 * materials that BenchUpgrade lists, and ticking calibration to the end. Each test starts from
 * TestWorld.kit(), and benchWith must run before screen() or texts() have a bench screen to read.
 * The second test covers the ways calibration aborts (a missing material, walking away, a reloaded
 * copy), the menu's rules for quick-move and retrieval, and that breaking the bench drops the
 * cradled gun.
 */
package local.flux;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponents;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.CustomModelData;
import net.minecraft.world.phys.AABB;

class BenchTest {
	// The screen is 344x230, centred in the host's 640x360 window.
	private static final int LEFT = 148, TOP = 65;
	/**
	 * The spot that benchWith's placement is expected to reach, one block south of the player and
	 * one block down from eye height.
	 */
	private static final BlockPos AT = new BlockPos(0, 64, 1);

	/** Places the bench one block south of the player and right-clicks it with the given gun. */
	private static FieldBenchEntity benchWith(TestWorld w, GunTier tier) {
		w.hold(FieldBench.ITEM);
		w.look(0, 60);
		w.click(w.mc.options.keyUse);
		// The gun is selected only after the bench is placed, so that the second use-click carries
		// it; with a null tier the hand keeps whatever the placement left.
		if (tier != null) w.gun(tier);
		// The client tick refreshes what the player aims at, and aimingAtBench must be true, or
		// GunInputMixin would cancel the use-click and open the mode screen instead.
		w.mc.tick();
		assertTrue(FluxClient.aimingAtBench());
		w.click(w.mc.options.keyUse);
		return (FieldBenchEntity) w.level.getBlockEntity(AT);
	}
	private static FieldBenchScreen screen(TestWorld w) { return (FieldBenchScreen) w.mc.gui.screen(); }
	private static List<String> texts(TestWorld w) { return w.mc.gui.render().texts.stream().map(GuiGraphicsExtractor.DrawnText::text).toList(); }
	/**
	 * Redstone 6 and pearls 2 match the VECTOR costs in BenchUpgrade.costs, so give(w, 8) pays one
	 * FLUX-to-VECTOR upgrade exactly, while a smaller iron count leaves the player short.
	 */
	private static void give(TestWorld w, int iron) {
		w.player.getInventory().add(new ItemStack(Items.IRON_INGOT, iron));
		w.player.getInventory().add(new ItemStack(Items.REDSTONE, 6));
		w.player.getInventory().add(new ItemStack(Items.ENDER_PEARL, 2));
	}

	@Test void benchCalibratesAGunToTheNextTier() {
		TestWorld w = TestWorld.kit();
		// Model data is set here so that the check further down can see that the upgrade drops it.
		w.gun(GunTier.FLUX).set(DataComponents.CUSTOM_MODEL_DATA, new CustomModelData(List.of(0f), List.of(false), List.of(), List.of()));
		// Mode index 1 is chosen before cradling; the upgraded gun must still carry it as
		// flux_mode.
		FluxClient.send(GunAction.SELECT_MODE + 1);
		FieldBenchEntity bench = benchWith(w, GunTier.FLUX);
		assertEquals(Direction.NORTH, w.level.getBlockState(AT).getValue(FieldBench.FACING));
		assertSame(FluxMod.GUNS.get(GunTier.FLUX), bench.gun().getItem());
		assertTrue(w.player.getMainHandItem().isEmpty());
		give(w, 8);
		w.tick(1);
		screen(w).mouseClicked(LEFT + 200, TOP + 115);
		// One tick before the click and 79 after give progress 80, shown as 50%, so a full
		// calibration is 160 ticks and the next 80 ticks finish it.
		w.tick(79);
		assertEquals(80, screen(w).getMenu().progress());
		assertTrue(texts(w).contains("CALIBRATION 50%"));
		w.tick(80);

		assertEquals(0, bench.progress());
		assertSame(FluxMod.GUNS.get(GunTier.VECTOR), bench.gun().getItem());
		assertEquals(1, bench.gun().get(DataComponents.CUSTOM_DATA).copyTag().getIntOr("flux_mode", 0));
		assertNull(bench.gun().get(DataComponents.CUSTOM_MODEL_DATA));
		// The three materials were given in exactly the cost amounts, so a correct consume leaves
		// zero of each.
		assertEquals(0, BenchUpgrade.count(w.player, Items.IRON_INGOT) + BenchUpgrade.count(w.player, Items.REDSTONE) + BenchUpgrade.count(w.player, Items.ENDER_PEARL));
		assertTrue(w.said("VECTOR • Calibration complete"));
		// "0 / 4" is the player's diamond count against the 4 that the SINGULARITY step costs.
		assertTrue(texts(w).containsAll(List.of("VECTOR  >  SINGULARITY", "14m REACH", "24m grab  /  48m grapple  /  Heavy containment", "0 / 4", "Diamond", "Echo Shard", "Ender Eye")));

		screen(w).mouseClicked(LEFT + 20, TOP + 200);
		assertTrue(bench.gun().isEmpty());
		// Two, because the kit's own VECTOR gun is still in the inventory beside the retrieved
		// one.
		assertEquals(2, BenchUpgrade.count(w.player, FluxMod.GUNS.get(GunTier.VECTOR)));
	}

	@Test void calibrationAbortsAndTheCradleKeepsItsRules() {
		TestWorld w = TestWorld.kit();
		FieldBenchEntity bench = benchWith(w, GunTier.FLUX);
		FieldBenchMenu menu = (FieldBenchMenu) w.player.containerMenu;
		Inventory inventory = w.player.getInventory();
		w.tick(1);
		screen(w).mouseClicked(LEFT + 200, TOP + 115);
		// Without materials, the start button is refused and no progress begins.
		assertFalse(menu.clickMenuButton(w.player, 0));
		assertEquals(0, bench.progress());

		give(w, 8);
		assertTrue(menu.clickMenuButton(w.player, 0));
		w.tick(10);
		// During calibration the bench refuses both the retrieve button and a quick-move out of
		// cradle slot 0.
		assertFalse(menu.clickMenuButton(w.player, 1));
		assertTrue(menu.quickMoveStack(w.player, 0).isEmpty());
		FieldBenchEntity loaded = new FieldBenchEntity(AT, w.level.getBlockState(AT));
		loaded.setLevel(w.level);
		loaded.loadCustomOnly(bench.saveCustomOnly(null), null);
		// 11 is the start tick plus the 10 ticks that followed, carried over through save and
		// load.
		assertEquals(11, loaded.progress());
		assertSame(FluxMod.GUNS.get(GunTier.FLUX), loaded.gun().getItem());
		loaded.serverTick();
		assertEquals(0, loaded.progress());
		// Taking one ingot away mid-run aborts calibration, and the unchanged redstone shows that
		// nothing is consumed before completion.
		w.hold(Items.IRON_INGOT).shrink(1);
		w.tick(1);
		assertEquals(0, bench.progress());
		assertEquals(6, BenchUpgrade.count(w.player, Items.REDSTONE));

		// This tops iron back up to 8 but also adds a second set of redstone and pearls.
		give(w, 1);
		assertTrue(menu.clickMenuButton(w.player, 0));
		w.tick(5);
		w.player.setPos(0.5, 64, 10);
		w.tick(1);
		assertEquals(0, bench.progress());
		assertNull(w.mc.gui.screen());

		w.player.setPos(0.5, 64, 0.5);
		w.player.openMenu(bench);
		menu = (FieldBenchMenu) w.player.containerMenu;
		// Every empty slot of the 36 is filled so that the retrieved gun has nowhere to go.
		for (int slot = 0; slot < 36; slot++) if (inventory.getItem(slot).isEmpty()) inventory.setItem(slot, new ItemStack(Items.REDSTONE));
		assertFalse(menu.clickMenuButton(w.player, 1));
		assertEquals("Make room in your inventory to retrieve the gun.", w.lastMessage());
		assertFalse(bench.gun().isEmpty());
		// Quick-moving the kit's VECTOR gun into the occupied cradle moves nothing.
		assertTrue(menu.quickMoveStack(w.player, slotOf(menu, FluxMod.GUNS.get(GunTier.VECTOR))).isEmpty());
		inventory.setItem(35, ItemStack.EMPTY);
		assertFalse(menu.quickMoveStack(w.player, 0).isEmpty());
		assertTrue(bench.gun().isEmpty());
		// Redstone is refused by the empty cradle; the WARDEN_BREAKER gun on the next line is
		// accepted.
		assertTrue(menu.quickMoveStack(w.player, slotOf(menu, Items.REDSTONE)).isEmpty());
		assertFalse(menu.quickMoveStack(w.player, slotOf(menu, FluxMod.GUNS.get(GunTier.WARDEN_BREAKER))).isEmpty());
		w.tick(1);
		assertTrue(texts(w).contains("SINGULARITY / FULLY CALIBRATED"));
		// The last tier has no next tier, so the start button is refused.
		assertFalse(menu.clickMenuButton(w.player, 0));

		w.player.closeContainer();
		// Emptying the hand keeps the attack mixin from taking the click, so it reaches the bench
		// block.
		inventory.setItem(inventory.getSelectedSlot(), ItemStack.EMPTY);
		w.mc.tick();
		w.click(w.mc.options.keyAttack);
		assertTrue(w.level.getBlockState(AT).isAir());
		assertEquals(1, w.level.getEntitiesOfClass(ItemEntity.class, new AABB(-1, 63, 0, 2, 66, 3), e -> e.getItem().is(FluxMod.GUNS.get(GunTier.WARDEN_BREAKER))).size());
	}

	private static int slotOf(FieldBenchMenu menu, Item item) {
		// Starts at 1 to skip menu slot 0, the cradle, and so searches only the player's slots.
		for (int i = 1; i < menu.slots.size(); i++) if (menu.slots.get(i).getItem().is(item)) return i;
		throw new AssertionError("no slot holds " + item.getName().getString());
	}
}
