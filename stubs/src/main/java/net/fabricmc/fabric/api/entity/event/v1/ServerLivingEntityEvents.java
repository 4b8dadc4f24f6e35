// Stand-in for Fabric API's ServerLivingEntityEvents: damage goes through only if every listener allows it.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

public final class ServerLivingEntityEvents {
    public interface AllowDamage { boolean allowDamage(LivingEntity entity, DamageSource source, float amount); }
    public static final Event<AllowDamage> ALLOW_DAMAGE = new Event<>(all -> (entity, source, amount) -> all.stream().allMatch(l -> l.allowDamage(entity, source, amount)));
}
