// Stand-in for the game's WitherBoss: a mob of the size it is made with.
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class WitherBoss extends Mob {
    public WitherBoss(Level level, float width, float height) { super(level, width, height); }
}
