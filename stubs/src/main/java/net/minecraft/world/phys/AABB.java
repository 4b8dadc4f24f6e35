// Stand-in for the game's AABB: an axis-aligned box with the ray and sweep maths the mod calls.
package net.minecraft.world.phys;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class AABB {
    public final double minX, minY, minZ, maxX, maxY, maxZ;

    public AABB(double x1, double y1, double z1, double x2, double y2, double z2) {
        minX = Math.min(x1, x2); minY = Math.min(y1, y2); minZ = Math.min(z1, z2);
        maxX = Math.max(x1, x2); maxY = Math.max(y1, y2); maxZ = Math.max(z1, z2);
    }
    public AABB(Vec3 a, Vec3 b) { this(a.x, a.y, a.z, b.x, b.y, b.z); }
    public double min(int axis) { return axis == 0 ? minX : axis == 1 ? minY : minZ; }
    public double max(int axis) { return axis == 0 ? maxX : axis == 1 ? maxY : maxZ; }
    public AABB inflate(double x, double y, double z) { return new AABB(minX - x, minY - y, minZ - z, maxX + x, maxY + y, maxZ + z); }
    public AABB inflate(double d) { return inflate(d, d, d); }
    public AABB move(double x, double y, double z) { return new AABB(minX + x, minY + y, minZ + z, maxX + x, maxY + y, maxZ + z); }
    public AABB move(Vec3 v) { return move(v.x, v.y, v.z); }
    public AABB move(BlockPos p) { return move(p.getX(), p.getY(), p.getZ()); }
    public AABB expandTowards(double x, double y, double z) {
        return new AABB(minX + Math.min(0, x), minY + Math.min(0, y), minZ + Math.min(0, z), maxX + Math.max(0, x), maxY + Math.max(0, y), maxZ + Math.max(0, z));
    }
    public AABB expandTowards(Vec3 v) { return expandTowards(v.x, v.y, v.z); }
    public Vec3 getCenter() { return new Vec3((minX + maxX) / 2, (minY + maxY) / 2, (minZ + maxZ) / 2); }
    public boolean intersects(AABB o) { return minX < o.maxX && maxX > o.minX && minY < o.maxY && maxY > o.minY && minZ < o.maxZ && maxZ > o.minZ; }
    public boolean contains(Vec3 p) { return p.x >= minX && p.x < maxX && p.y >= minY && p.y < maxY && p.z >= minZ && p.z < maxZ; }
    public Optional<Vec3> clip(Vec3 from, Vec3 to) { return Optional.ofNullable(hit(from, to, BlockPos.ZERO)).map(HitResult::getLocation); }

    /** Where the segment enters this box and through which face, or null; a start inside the box is no hit. */
    public BlockHitResult hit(Vec3 from, Vec3 to, BlockPos pos) {
        Vec3 d = to.subtract(from);
        double enter = 0, exit = 1; int axis = -1;
        for (int a = 0; a < 3; a++) {
            double o = from.get(a), v = d.get(a);
            if (Math.abs(v) < 1.0E-12) { if (o < min(a) || o > max(a)) return null; continue; }
            double t1 = (min(a) - o) / v, t2 = (max(a) - o) / v;
            if (Math.min(t1, t2) > enter) { enter = Math.min(t1, t2); axis = a; }
            exit = Math.min(exit, Math.max(t1, t2));
            if (enter > exit) return null;
        }
        if (axis < 0) return null;
        Direction face = Direction.fromAxis(axis, d.get(axis) < 0);
        return new BlockHitResult(from.add(d.scale(enter)), face, pos, false);
    }
}
