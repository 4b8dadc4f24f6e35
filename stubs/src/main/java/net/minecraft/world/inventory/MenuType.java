// Stand-in for the game's MenuType: builds the client's menu.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlags;

public final class MenuType<T extends AbstractContainerMenu> {
    public interface MenuSupplier<T extends AbstractContainerMenu> { T create(int id, Inventory inventory); }
    private final MenuSupplier<T> factory;

    /**
     * Flags are dropped; the game keeps required features.
     */
    public MenuType(MenuSupplier<T> factory, FeatureFlags flags) { this.factory = factory; }
    public T create(int id, Inventory inventory) { return factory.create(id, inventory); }
}
