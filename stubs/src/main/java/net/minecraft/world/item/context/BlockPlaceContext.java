// Stand-in for the game's BlockPlaceContext: where and by whom a block item is placed.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;

public class BlockPlaceContext {
    private final Player player;
    private final BlockHitResult hit;

    public BlockPlaceContext(Player player, BlockHitResult hit) { this.player = player; this.hit = hit; }
    /**
     * Always offset; the game keeps replaceable clicked blocks.
     */
    public BlockPos getClickedPos() { return hit.getBlockPos().relative(hit.getDirection()); }
    /** The horizontal direction the player looks toward. */
    public Direction getHorizontalDirection() { return Direction.fromYRot(player.getYRot()); }
}
