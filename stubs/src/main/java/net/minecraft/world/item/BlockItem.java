// Stand-in for the game's BlockItem: places its block on the clicked face.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.BlockHitResult;

public class BlockItem extends Item {
    private final Block block;

    public BlockItem(Block block, Properties properties) { super(properties); this.block = block; BY_BLOCK.put(block, this); }
    public InteractionResult place(Player player, BlockHitResult hit) {
        BlockPlaceContext context = new BlockPlaceContext(player, hit);
        BlockPos pos = context.getClickedPos();
        Level level = player.level();
        if (!level.getBlockState(pos).isAir()) return InteractionResult.FAIL;
        level.setBlock(pos, block.getStateForPlacement(context), 3);
        // Shrinks even in creative mode here; the game leaves a creative player's stack unchanged.
        player.getMainHandItem().shrink(1);
        return InteractionResult.SUCCESS;
    }
}
