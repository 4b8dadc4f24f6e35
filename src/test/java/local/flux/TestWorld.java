/*
 * Wraps one started game: Main.start() gives the server, whose first player is the test's player,
 * and the client singleton shares the run. tick advances the server and then the client in pairs,
 * so tests count time in those pairs, while click runs one client tick with the key held. Item
 * helpers search inventory slots 0 to 35 and fail the test with an AssertionError when the item is
 * absent.
 */
package local.flux;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

/** A fresh world from the host's start, with the player's hands, keys, commands and ticks. */
final class TestWorld {
	final MinecraftServer server = Main.start();
	/**
	 * Fields are set in order because level and player are read from the server started on the
	 * line above.
	 */
	final ServerLevel level = server.overworld();
	final ServerPlayer player = server.getPlayerList().getPlayers().getFirst();
	final Minecraft mc = Minecraft.getInstance();

	static TestWorld kit() { TestWorld w = new TestWorld(); w.command("/flux kit"); return w; }
	int command(String line) { return server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), line); }
	void tick(int ticks) { for (int i = 0; i < ticks; i++) { server.tickServer(); mc.tick(); } }
	boolean said(String text) { return player.messages.stream().anyMatch(m -> m.getString().equals(text)); }
	/**
	 * Throws when the player has received no messages, since getLast on an empty list throws.
	 */
	String lastMessage() { return player.messages.getLast().getString(); }
	/** Selects the first slot holding the item. */
	ItemStack hold(Item item) {
		for (int slot = 0; slot < 36; slot++) if (player.getInventory().getItem(slot).is(item)) { player.getInventory().setSelectedSlot(slot); return player.getMainHandItem(); }
		throw new AssertionError("no " + item.getName().getString());
	}
	ItemStack gun(GunTier tier) { return hold(FluxMod.GUNS.get(tier)); }
	/**
	 * Angles are in degrees: yaw 0 faces south, and a positive pitch looks down.
	 */
	void look(float yaw, float pitch) { player.setYRot(yaw); player.setXRot(pitch); }
	/**
	 * Flag 3 both updates the neighbours and sends the change to clients.
	 */
	void place(Block block, int x, int y, int z) { level.setBlock(new BlockPos(x, y, z), block.defaultBlockState(), 3); }
	<T extends Entity> T spawn(T entity, double x, double y, double z) { entity.setPos(x, y, z); level.addFreshEntity(entity); return entity; }
	/**
	 * Only the client ticks here; server-side effects arrive on the next tick() call.
	 */
	void click(KeyMapping key) { key.setDown(true); mc.tick(); key.setDown(false); }
}
