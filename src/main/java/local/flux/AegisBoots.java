/*
 * Defines boots that keep diamond armor stats but use their own equipment asset and carry two lore
 * lines, plus server-side hooks that react to them being worn. The worn check backs both hooks:
 * preventFall decides whether one fall-tagged damage is cancelled and plays a landing effect when
 * it is, and tick shows a falling effect under airborne wearers. ITEM starts null, so every worn
 * check reports false until it is assigned.
 */
package local.flux;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.equipment.ArmorMaterial;
import net.minecraft.world.item.equipment.ArmorMaterials;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.item.equipment.EquipmentAssets;
import net.minecraft.world.phys.Vec3;

public final class AegisBoots {
    public static Item ITEM;

    public static Item.Properties properties() {
        // Every stat is copied from the diamond material and only the asset key changes, so the
        // boots protect like diamond boots but render with the "aegis" equipment asset.
        ArmorMaterial base = ArmorMaterials.DIAMOND;
        ArmorMaterial m = new ArmorMaterial(base.durability(), base.defense(), base.enchantmentValue(), base.equipSound(),
                base.toughness(), base.knockbackResistance(), base.repairIngredient(),
                ResourceKey.create(EquipmentAssets.ROOT_ID, FluxMod.id("aegis")));
        return new Item.Properties().setId(ResourceKey.create(Registries.ITEM, FluxMod.id("aegis_boots")))
                .humanoidArmor(m, ArmorType.BOOTS).rarity(Rarity.RARE)
                .component(DataComponents.LORE, new ItemLore(List.of(
                        Component.literal("Fall damage: fully absorbed while worn"),
                        Component.literal("Air dash + ground slam • See Controls"))));
    }

    public static boolean worn(LivingEntity entity) {
        // The null check keeps this false, instead of comparing against a null item, for any call
        // made before ITEM is assigned.
        return ITEM != null && entity.getItemBySlot(EquipmentSlot.FEET).is(ITEM);
    }

    /**
     * Returns true only for fall-tagged damage while the boots are worn, and plays the LAND effect at
     * the feet each time it does.
     */
    public static boolean preventFall(ServerPlayer player, DamageSource source) {
        if (!worn(player) || !source.is(DamageTypeTags.IS_FALL)) return false;
        // The effect sits 0.08 above the feet with its axis pointing straight up.
        FieldEffect.point(FieldEffect.LAND, player, GunTier.VECTOR, player.position().add(0, .08, 0), new Vec3(0, 1, 0));
        return true;
    }

    public static void tick(MinecraftServer server) {
        // The body runs only on ticks divisible by 10, twice a second at 20 ticks per second. The
        // effect points downward and needs a wearer who is airborne, not riding and has fallen
        // more than 2 blocks.
        if (server.getTickCount() % 10 != 0) return;
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            if (worn(player) && !player.onGround() && !player.isPassenger() && player.fallDistance > 2) {
                FieldEffect.point(FieldEffect.BOOTS, player, GunTier.VECTOR,
                        player.position().add(0, .15, 0), new Vec3(0, -1, 0));
            }
        }
    }
}
