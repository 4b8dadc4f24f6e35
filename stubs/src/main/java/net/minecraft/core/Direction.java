// Stand-in for the game's Direction: the six faces, their steps and yaw.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public enum Direction {
    DOWN(0, -1, 0), UP(0, 1, 0), NORTH(0, 0, -1), SOUTH(0, 0, 1), WEST(-1, 0, 0), EAST(1, 0, 0);

    private final int x, y, z;
    Direction(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
    public int getStepX() { return x; }
    public int getStepY() { return y; }
    public int getStepZ() { return z; }
    public Vec3 getUnitVec3() { return new Vec3(x, y, z); }
    public Direction getOpposite() { return values()[ordinal() ^ 1]; }
    /** SOUTH 0, WEST 90, NORTH 180, EAST 270, as the game's yaw. */
    public float toYRot() { return this == SOUTH ? 0 : this == WEST ? 90 : this == NORTH ? 180 : this == EAST ? 270 : 0; }
    /**
     * UP and DOWN give themselves here, unlike the game, which throws for them.
     */
    public Direction getClockWise() { return this == NORTH ? EAST : this == EAST ? SOUTH : this == SOUTH ? WEST : this == WEST ? NORTH : this; }
    public static Direction fromYRot(double yaw) { return new Direction[] {SOUTH, WEST, NORTH, EAST}[Math.floorMod((int) Math.floor(yaw / 90 + 0.5), 4)]; }
    /** The face a ray enters through along an axis (0 x, 1 y, 2 z), given whether it travels in the negative direction. */
    public static Direction fromAxis(int axis, boolean negativeTravel) { Direction[] pos = {EAST, UP, SOUTH}; return negativeTravel ? pos[axis] : pos[axis].getOpposite(); }
}
