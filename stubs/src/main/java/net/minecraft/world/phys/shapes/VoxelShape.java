// Stand-in for the game's VoxelShape: boxes in block-local space (0..1).
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.world.phys.AABB;

public record VoxelShape(List<AABB> boxes) {
    public static final VoxelShape EMPTY = new VoxelShape(List.of());
    public static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));
    /**
     * Accepts only one exact unit box, while the game checks the union of all boxes.
     */
    public boolean isFullBlock() {
        return boxes.size() == 1 && boxes.getFirst().minX == 0 && boxes.getFirst().minY == 0 && boxes.getFirst().minZ == 0 && boxes.getFirst().maxX == 1 && boxes.getFirst().maxY == 1 && boxes.getFirst().maxZ == 1;
    }
}
