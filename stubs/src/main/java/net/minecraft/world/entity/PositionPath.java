// Stand-in for the game's PositionPath: a position update to interpolate toward.
package net.minecraft.world.entity;

import net.minecraft.world.phys.Vec3;

public record PositionPath(Vec3 position) {}
