// Stand-in for the game's DamageType: the kinds of damage this host deals.
package net.minecraft.world.damagesource;

public record DamageType(String msgId) {
    public static final DamageType FALL = new DamageType("fall"), THROWN = new DamageType("thrown"), MOB_ATTACK = new DamageType("mob");
}
