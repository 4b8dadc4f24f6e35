// Stand-in for the game's Warden: a mob of the size it is made with.
package net.minecraft.world.entity.monster.warden;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Warden extends Mob {
    public Warden(Level level, float width, float height) { super(level, width, height); }
}
