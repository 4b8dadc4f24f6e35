// Stand-in for the game's Animal: a mob of the size it is made with.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Animal extends Mob {
    public Animal(Level level, float width, float height) { super(level, width, height); }
}
