// Stand-in for the game's ItemEntity: a dropped stack that falls and is picked up by a touching player once its delay runs out.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;
    private int pickupDelay;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) { super(level, 0.25f, 0.25f); setPos(x, y, z); item = stack; }
    public ItemStack getItem() { return item; }
    public void setPickUpDelay(int ticks) { pickupDelay = ticks; }
    @Override public void tick() {
        super.tick();
        // Unlike the game, a delay of 32767 still counts down here.
        if (pickupDelay > 0) pickupDelay--;
        for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox(), Player::isAlive)) playerTouch(player);
    }
    public void playerTouch(Player player) { if (pickupDelay == 0) { player.getInventory().add(item); if (item.isEmpty()) discard(); } }
}
