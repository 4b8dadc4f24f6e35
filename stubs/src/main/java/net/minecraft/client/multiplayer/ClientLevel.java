// Stand-in for the game's ClientLevel: the client's view, read straight from the server level.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;

public class ClientLevel extends Level {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) { this.server = server; }
    @Override public boolean isClientSide() { return true; }
    @Override public long getGameTime() { return server.getGameTime(); }
    @Override public BlockState getBlockState(BlockPos pos) { return server.getBlockState(pos); }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return server.getBlockEntity(pos); }
    @Override public List<Entity> entities() { return server.entities(); }
    @Override public WorldBorder getWorldBorder() { return server.getWorldBorder(); }
    /**
     * Writes reach the server level at once; the game's ClientLevel changes only the client's
     * copy.
     */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) { return server.setBlock(pos, state, flags); }
    @Override public boolean addFreshEntity(Entity entity) { return server.addFreshEntity(entity); }
}
