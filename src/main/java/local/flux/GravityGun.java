/*
 * Item class for the gravity guns. It stores the tier that GravityControl reads for range, launch
 * speed and eligibility.
 */
package local.flux;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class GravityGun extends Item {
    public final GunTier tier;

    public GravityGun(Properties properties, GunTier tier) {
        super(properties);
        this.tier = tier;
    }

    @Override
    public boolean canDestroyBlock(ItemStack stack, BlockState state, Level level, BlockPos position, LivingEntity miner) {
        // Left-clicking a block with a gun never breaks it.
        return false;
    }
}
