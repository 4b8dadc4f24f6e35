/*
 * Checks the /flux kit command and the registrations behind it. The order of IDS matters: it must
 * equal both the creative tab's display order and the kit's inventory slots 0 to 4. The second
 * test covers items that do not fit, which are dropped at the player's feet, and the checks on
 * permission and on the command source being a player.
 */
package local.flux;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.AABB;

class KitTest {
	private static final List<String> IDS = List.of("flux", "vector", "warden_breaker", "aegis_boots", "field_bench");

	@Test void kitGivesTheArsenalFromTheStart() {
		TestWorld w = new TestWorld();
		List<Item> items = IDS.stream().map(id -> BuiltInRegistries.ITEM.getValue(FluxMod.id(id))).toList();
		// Fails if any of the ids resolved to no item.
		assertFalse(items.contains(null));
		var tab = BuiltInRegistries.CREATIVE_MODE_TAB.getValue(FluxMod.id("arsenal"));
		assertEquals("Flux Arsenal", tab.getDisplayName().getString());
		assertEquals(items, tab.getDisplayItems().stream().map(ItemStack::getItem).toList());

		assertEquals(1, w.command("/flux kit"));
		for (int slot = 0; slot < 5; slot++) assertSame(items.get(slot), w.player.getInventory().getItem(slot).getItem());
		assertEquals("8 block reach", w.player.getInventory().getItem(0).get(DataComponents.LORE).lines().getLast().getString());
		assertEquals("24 block reach • Warden containment", w.player.getInventory().getItem(2).get(DataComponents.LORE).lines().getLast().getString());
		assertEquals("Singularity Gravity Gun", w.player.getInventory().getItem(2).getHoverName().getString());
		assertTrue(w.said("Flux Arsenal kit: three guns + Aegis Boots + Field Workbench. Right-click a gun to choose its mode."));
	}

	@Test void kitSpillsWhatDoesNotFitAndRefusesWhoMayNotUseIt() {
		TestWorld w = new TestWorld();
		// Only slots 0 and 1 stay free, so FLUX and VECTOR fit and the other three kit items must
		// spill.
		for (int slot = 2; slot < 36; slot++) w.player.getInventory().setItem(slot, new ItemStack(Items.DIAMOND, 64));
		assertEquals(1, w.command("/flux kit"));
		assertSame(FluxMod.GUNS.get(GunTier.VECTOR), w.player.getInventory().getItem(1).getItem());
		// The drops are looked for in a thin box at height 65 around the player's column.
		List<ItemEntity> spilled = w.level.getEntitiesOfClass(ItemEntity.class, new AABB(-1, 64.9, -1, 2, 65.1, 2), e -> true);
		assertEquals(List.of(FluxMod.GUNS.get(GunTier.WARDEN_BREAKER), AegisBoots.ITEM, FieldBench.ITEM), spilled.stream().map(e -> e.getItem().getItem()).toList());

		TestWorld low = new TestWorld();
		low.player.permissionLevel = 1;
		// At permission level 1 the command is not known at all, so nothing is given.
		assertEquals(0, low.command("/flux kit"));
		assertTrue(low.lastMessage().startsWith("Unknown or incomplete command"));
		List<Component> console = new ArrayList<>();
		// A level-4 source with no entity is refused with a message, rather than given the kit.
		assertEquals(0, low.server.getCommands().performPrefixedCommand(new CommandSourceStack(null, 4, console::add), "/flux kit"));
		assertEquals("A player is required to run this command here", console.getFirst().getString());
		assertTrue(low.player.getInventory().getItem(0).isEmpty());
	}
}
