// Stand-in for the game's FallingBlockEntity: a block that falls and becomes its block again where it lands.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    private final BlockState blockState;
    public int time;

    private FallingBlockEntity(Level level, double x, double y, double z, BlockState state) { super(level, 0.98f, 0.98f); setPos(x, y, z); blockState = state; }
    /** Takes the block out of the world as a falling block at its place. */
    public static FallingBlockEntity fall(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(level, pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, state);
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        level.addFreshEntity(entity);
        return entity;
    }
    public BlockState getBlockState() { return blockState; }
    // Landing damage isn't modelled: a falling block here hurts no one.
    public void setHurtsEntities(float perDistance, int max) {}
    @Override public void tick() {
        time++;
        super.tick();
        if (onGround()) {
            BlockPos at = blockPosition();
            // Lands only into air here; the game also lands into replaceable blocks such as tall
            // grass.
            if (level().getBlockState(at).isAir()) level().setBlock(at, blockState, 3);
            else Block.popResource(level(), at, new ItemStack(blockState.getBlock().asItem()));
            discard();
        } else if (time > 600) discard();
    }
}
