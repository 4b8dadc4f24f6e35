// Stand-in for the game's ServerLevel: one flat world (stone up to y=63, air above) with its blocks, block entities and entities.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final WorldBorder border = new WorldBorder();
    private long gameTime;

    public ServerLevel(MinecraftServer server) { this.server = server; }
    public MinecraftServer getServer() { return server; }
    @Override public boolean isClientSide() { return false; }
    @Override public long getGameTime() { return gameTime; }
    @Override public WorldBorder getWorldBorder() { return border; }
    @Override public List<Entity> entities() { return entities; }
    @Override public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : (pos.getY() >= -64 && pos.getY() <= 63 ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }
    @Override public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }
    public Collection<BlockEntity> blockEntities() { return blockEntities.values(); }
    public List<ServerPlayer> players() { return entities.stream().filter(e -> e instanceof ServerPlayer && !e.isRemoved()).map(ServerPlayer.class::cast).toList(); }

    /** Replacing a block entity's block first lets it react (preRemoveSideEffects); a new entity block gets its block entity. */
    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        BlockEntity be = blockEntities.get(pos);
        if (be != null && old.getBlock() != state.getBlock()) { be.preRemoveSideEffects(pos, old); be.setRemoved(); blockEntities.remove(pos); be = null; }
        blocks.put(pos, state);
        if (be != null) be.setBlockState(state);
        else if (state.getBlock() instanceof BaseEntityBlock block) { be = block.newBlockEntity(pos, state); be.setLevel(this); blockEntities.put(pos, be); }
        // Always true and ignores flags, unlike the game, which returns false for an unchanged
        // state or a position outside the build height and uses flags for neighbor updates and
        // client sync.
        return true;
    }
    /**
     * Always adds and returns true, unlike the game, which refuses an entity whose UUID is already
     * present.
     */
    @Override public boolean addFreshEntity(Entity entity) { entities.add(entity); return true; }
    // Particle packets only decorate; the client shows none of these.
    public void sendParticles(ParticleOptions particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {}

    /** Host control, run by the server tick: time, entities, then block entity tickers. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        gameTime++;
        for (Entity e : List.copyOf(entities)) if (!e.isRemoved()) e.tick();
        entities.removeIf(Entity::isRemoved);
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            if (be.isRemoved() || !(be.getBlockState().getBlock() instanceof BaseEntityBlock block)) continue;
            BlockEntityTicker ticker = block.getTicker(this, be.getBlockState(), be.getType());
            if (ticker != null) ticker.tick(this, be.getBlockPos(), be.getBlockState(), be);
        }
    }
}
