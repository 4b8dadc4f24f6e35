package local.flux;

import java.util.List;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * The bench's upgrade path: each gun tier steps to the next one for a fixed set of materials taken
 * from the player's inventory.
 */
public final class BenchUpgrade {
	public record Cost(Item item, int count) {}

	/** The tier after the gun's tier; null for the last tier and for anything not a gravity gun. */
	public static GunTier next(ItemStack stack) {
		// Anything that is not a gravity gun, and the last tier (ordinal + 1 equal to the tier
		// count), both give null.
		if (!(stack.getItem() instanceof GravityGun gun) || gun.tier.ordinal() + 1 >= GunTier.values().length) return null;
		return GunTier.values()[gun.tier.ordinal() + 1];
	}

	/** At most three costs, one card each on the screen; empty when there is no next tier. */
	public static List<Cost> costs(ItemStack stack) {
		GunTier next = next(stack);
		if (next == null) return List.of();
		// Only the step up to VECTOR costs 8 iron, 6 redstone and 2 pearls. Every other next tier
		// costs 4 diamonds, 4 echo shards and 2 ender eyes.
		return next == GunTier.VECTOR ? List.of(new Cost(Items.IRON_INGOT, 8), new Cost(Items.REDSTONE, 6), new Cost(Items.ENDER_PEARL, 2))
				: List.of(new Cost(Items.DIAMOND, 4), new Cost(Items.ECHO_SHARD, 4), new Cost(Items.ENDER_EYE, 2));
	}

	public static int count(Player player, Item item) {
		Inventory inventory = player.getInventory(); int total = 0;
		// Sums every container slot, so split stacks add up: 5 iron in one slot and 3 in another
		// count as 8.
		for (int slot = 0; slot < inventory.getContainerSize(); slot++) if (inventory.getItem(slot).is(item)) total += inventory.getItem(slot).getCount();
		return total;
	}

	public static boolean affordable(Player player, ItemStack stack) {
		return next(stack) != null && costs(stack).stream().allMatch(cost -> count(player, cost.item()) >= cost.count());
	}

	/** Takes every cost out of the inventory, slot by slot. */
	public static void consume(Player player, ItemStack stack) {
		Inventory inventory = player.getInventory();
		for (Cost cost : costs(stack)) {
			int left = cost.count();
			// Stops once the cost is met. With too few items, every matching stack is emptied,
			// left stays above zero, and nothing reports the shortfall.
			for (int slot = 0; slot < inventory.getContainerSize() && left > 0; slot++) {
				ItemStack held = inventory.getItem(slot);
				if (!held.is(cost.item())) continue;
				int taken = Math.min(left, held.getCount()); held.shrink(taken); left -= taken;
			}
		}
		// Marked once, after all costs are taken.
		inventory.setChanged();
	}
}
