// Stand-in for the game's Mirror.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;
    /** LEFT_RIGHT turns a north or south facing around, FRONT_BACK an east or west one. */
    public Rotation getRotation(Direction facing) { return this == LEFT_RIGHT && facing.getStepZ() != 0 || this == FRONT_BACK && facing.getStepX() != 0 ? Rotation.CLOCKWISE_180 : Rotation.NONE; }
}
