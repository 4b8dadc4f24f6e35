// Stand-in for the game's Level: block and entity queries, rays and collision shared by both sides.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level implements BlockGetter {
    private final DamageSources damageSources = new DamageSources();

    public abstract boolean isClientSide();
    public abstract long getGameTime();
    public abstract BlockEntity getBlockEntity(BlockPos pos);
    public abstract List<Entity> entities();
    public abstract WorldBorder getWorldBorder();
    public abstract boolean setBlock(BlockPos pos, BlockState state, int flags);
    public abstract boolean addFreshEntity(Entity entity);

    public DamageSources damageSources() { return damageSources; }
    /** Loaded: build height -64..319, and chunks within 8 of the origin's. */
    public boolean hasChunkAt(BlockPos pos) { return pos.getY() >= -64 && pos.getY() < 320 && Math.abs(pos.getX() >> 4) <= 8 && Math.abs(pos.getZ() >> 4) <= 8; }
    /**
     * Only the world border is checked here; the game's server side also refuses players inside
     * spawn protection.
     */
    public boolean mayInteract(Entity entity, BlockPos pos) { return getWorldBorder().isWithinBounds(pos); }
    // Sounds and block-update packets only decorate: nothing is played or sent.
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {}
    public void sendBlockUpdated(BlockPos pos, BlockState old, BlockState now, int flags) {}

    public Entity getEntity(int id) { for (Entity e : entities()) if (e.getId() == id && !e.isRemoved()) return e; return null; }
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> predicate) { return getEntitiesOfClass(Entity.class, box, e -> e != except && predicate.test(e)); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> predicate) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities()) if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && predicate.test(type.cast(e))) found.add(type.cast(e));
        return found;
    }

    private static List<BlockPos> cells(AABB box) {
        List<BlockPos> cells = new ArrayList<>();
        for (int x = (int) Math.floor(box.minX); x < Math.ceil(box.maxX); x++) for (int y = (int) Math.floor(box.minY); y < Math.ceil(box.maxY); y++)
            for (int z = (int) Math.floor(box.minZ); z < Math.ceil(box.maxZ); z++) cells.add(new BlockPos(x, y, z));
        return cells;
    }
    /** Block collision boxes, in world space, that overlap the area. */
    public List<AABB> collisionBoxes(AABB area) {
        List<AABB> boxes = new ArrayList<>();
        for (BlockPos pos : cells(area)) for (AABB b : getBlockState(pos).getCollisionShape(this, pos).boxes()) if (b.move(pos).intersects(area)) boxes.add(b.move(pos));
        return boxes;
    }
    /**
     * Checks block shapes only here; the game also counts hard-collision entities such as boats,
     * and the world border.
     */
    public boolean noCollision(Entity entity, AABB box) { return collisionBoxes(box).isEmpty(); }
    public boolean anyBlock(AABB box, Predicate<BlockState> test) { for (BlockPos pos : cells(box)) if (test.test(getBlockState(pos))) return true; return false; }
    public boolean containsAnyLiquid(AABB box) { return anyBlock(box, s -> !s.getFluidState().isEmpty()); }

    /** Walks the cells along the segment in order and returns the first collision-shape face it enters, or a miss at the end. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom(), to = context.getTo(), d = to.subtract(from);
        int[] cell = new int[3], step = new int[3];
        double[] next = new double[3], delta = new double[3];
        for (int a = 0; a < 3; a++) {
            double o = from.get(a), v = d.get(a);
            cell[a] = (int) Math.floor(o); step[a] = (int) Math.signum(v);
            delta[a] = v == 0 ? Double.POSITIVE_INFINITY : 1 / Math.abs(v);
            next[a] = v == 0 ? Double.POSITIVE_INFINITY : (v > 0 ? cell[a] + 1 - o : o - cell[a]) * delta[a];
        }
        while (true) {
            BlockPos pos = new BlockPos(cell[0], cell[1], cell[2]);
            BlockHitResult best = null;
            for (AABB box : getBlockState(pos).getCollisionShape(this, pos).boxes()) {
                BlockHitResult hit = box.move(pos).hit(from, to, pos);
                if (hit != null && (best == null || from.distanceToSqr(hit.getLocation()) < from.distanceToSqr(best.getLocation()))) best = hit;
            }
            if (best != null) return best;
            int a = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            if (next[a] > 1) break;
            cell[a] += step[a]; next[a] += delta[a];
        }
        int major = Math.abs(d.x) >= Math.abs(d.y) && Math.abs(d.x) >= Math.abs(d.z) ? 0 : Math.abs(d.y) >= Math.abs(d.z) ? 1 : 2;
        return BlockHitResult.miss(to, Direction.fromAxis(major, d.get(major) < 0), BlockPos.containing(to));
    }
}
