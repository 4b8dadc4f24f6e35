// Stand-in for the game's PositionAndRotation: where an interpolation is heading.
package net.minecraft.core;

import net.minecraft.world.phys.Vec3;

public record PositionAndRotation(Vec3 position, float yRot, float xRot) {}
