// Stand-in for the game's LivingEntity: health, equipment, damage through ALLOW_DAMAGE, fall damage.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.Map;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private float health = 20;

    public LivingEntity(Level level, float width, float height) { super(level, width, height); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = health; }
    @Override public boolean isAlive() { return super.isAlive() && health > 0; }
    @Override public double getGravity() { return 0.08; }
    public ItemStack getItemBySlot(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.EMPTY); }
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack getMainHandItem() { return getItemBySlot(EquipmentSlot.MAINHAND); }
    public HumanoidArm getMainArm() { return HumanoidArm.RIGHT; }
    // No elytra in this host.
    public boolean isFallFlying() { return false; }
    /**
     * Subtracts the full amount, with no armor, invulnerability time or death handling, unlike the
     * game's hurtServer, which applies all of these.
     */
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (!isAlive() || !ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        health = Math.max(0, health - amount);
        return true;
    }
    @Override protected void checkFallDamage(double distance) { if (distance > 3) hurtServer((ServerLevel) level(), level().damageSources().fall(), (float) (distance - 3)); }
}
