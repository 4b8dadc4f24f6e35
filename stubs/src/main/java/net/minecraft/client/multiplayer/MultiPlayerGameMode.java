// Stand-in for the game's MultiPlayerGameMode: the client's block use, block breaking and menu buttons, acted on the server at once.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

public class MultiPlayerGameMode {
    /** useItemOn with an item in hand, useWithoutItem with none; a block item the block passes on is placed. */
    public InteractionResult useItemOn(Player player, InteractionHand hand, BlockHitResult hit) {
        // The hand argument is ignored for the stack here; the game uses the item in the given
        // hand.
        ItemStack stack = player.getMainHandItem();
        BlockState state = player.level().getBlockState(hit.getBlockPos());
        InteractionResult result = stack.isEmpty() ? state.useWithoutItem(player.level(), player, hit) : state.useItemOn(stack, player.level(), player, hand, hit);
        return result == InteractionResult.PASS && stack.getItem() instanceof BlockItem item ? item.place(player, hit) : result;
    }
    /** Breaks the block at once, if it can be broken and the held item allows it. */
    public boolean destroyBlock(Player player, BlockPos pos) {
        Level level = player.level();
        BlockState state = level.getBlockState(pos);
        ItemStack stack = player.getMainHandItem();
        if (state.isAir() || state.getDestroySpeed(level, pos) < 0 || !stack.getItem().canDestroyBlock(stack, state, level, pos, player)) return false;
        return level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }
    public void handleInventoryButtonClick(int containerId, int buttonId) {
        Minecraft client = Minecraft.getInstance();
        ServerPlayer player = client.getSingleplayerServer().getPlayerList().getPlayer(client.player.getUUID());
        if (player.containerMenu != null && player.containerMenu.containerId == containerId && player.containerMenu.clickMenuButton(player, buttonId)) player.containerMenu.broadcastChanges();
    }
}
