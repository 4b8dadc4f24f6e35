// Stand-in for the game's WorldBorder: a square around the origin; setSize is a host control.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

public class WorldBorder {
    private double size = 5.9999968E7;

    public void setSize(double size) { this.size = size; }
    public boolean isWithinBounds(BlockPos p) { double h = size / 2; return p.getX() >= -h && p.getX() + 1 <= h && p.getZ() >= -h && p.getZ() + 1 <= h; }
    public boolean isWithinBounds(AABB b) { double h = size / 2; return b.maxX > -h && b.minX < h && b.maxZ > -h && b.minZ < h; }
}
