// Stand-in for the game's Mob: a living entity of a given size, with no AI.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public Mob(Level level, float width, float height) { super(level, width, height); }
    protected void serverAiStep() {}
}
