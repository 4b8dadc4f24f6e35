// Stand-in for the game's Player: inventory, look, sneaking, messages received, and opening a menu with its screen.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    private boolean shiftKeyDown;
    private int containerCounter;
    public AbstractContainerMenu containerMenu;
    /** Every chat and overlay message this player was sent. */
    public final List<Component> messages = new ArrayList<>();

    public Player(Level level) { super(level, 0.6f, 1.8f); }
    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    /**
     * Fixed here even while sneaking; the game lowers the eyes when the player crouches.
     */
    @Override public float getEyeHeight() { return 1.62f; }
    @Override public ItemStack getItemBySlot(EquipmentSlot slot) { return slot == EquipmentSlot.MAINHAND ? inventory.getSelectedItem() : super.getItemBySlot(slot); }
    @Override public void setItemSlot(EquipmentSlot slot, ItemStack stack) { if (slot == EquipmentSlot.MAINHAND) inventory.setItem(inventory.getSelectedSlot(), stack); else super.setItemSlot(slot, stack); }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }
    /**
     * Always 0.42 here; the game scales jump power by the block underfoot and the jump boost
     * effect.
     */
    public void jumpFromGround() { setDeltaMovement(getDeltaMovement().add(0, 0.42 - getDeltaMovement().y, 0)); }
    public boolean mayBuild() { return abilities.mayBuild; }
    public boolean mayInteract(Level level, BlockPos pos) { return level.mayInteract(this, pos); }
    public void sendSystemMessage(Component message) { messages.add(message); }
    public void sendOverlayMessage(Component message) { messages.add(message); }

    /** Makes the server menu, its client twin from the menu type, and opens the screen registered for that type. */
    public void openMenu(MenuProvider provider) {
        if (containerMenu != null) closeContainer();
        containerMenu = provider.createMenu(++containerCounter, inventory, this);
        containerMenu.clientMenu = containerMenu.getType().create(containerMenu.containerId, inventory);
        containerMenu.broadcastChanges();
        if (Minecraft.getInstance().player == this) MenuScreens.create(containerMenu.clientMenu, inventory, provider.getDisplayName());
    }
    public void closeContainer() {
        // Left null here; the game falls back to the player's own inventory menu.
        containerMenu = null;
        Minecraft minecraft = Minecraft.getInstance();
        if (minecraft.player == this && minecraft.gui.screen() instanceof AbstractContainerScreen) minecraft.gui.setScreen(null);
    }
}
