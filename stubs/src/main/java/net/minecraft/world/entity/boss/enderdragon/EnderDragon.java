// Stand-in for the game's EnderDragon: a mob of the size it is made with.
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class EnderDragon extends Mob {
    public EnderDragon(Level level, float width, float height) { super(level, width, height); }
}
