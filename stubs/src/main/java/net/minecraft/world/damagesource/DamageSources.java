// Stand-in for the game's DamageSources: the sources this host and the mod make.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public final class DamageSources {
    public DamageSource fall() { return new DamageSource(DamageType.FALL, null, null); }
    public DamageSource thrown(Entity projectile, Entity owner) { return new DamageSource(DamageType.THROWN, projectile, owner); }
    public DamageSource mobAttack(LivingEntity mob) { return new DamageSource(DamageType.MOB_ATTACK, mob, mob); }
}
