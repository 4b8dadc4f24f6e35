// Stand-in for the game's ArmorMaterials: the diamond set the mod copies.
package net.minecraft.world.item.equipment;

import java.util.Map;
import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Items;

public final class ArmorMaterials {
    /**
     * No body armour entry here; the game's diamond material also defines body defence.
     */
    public static final ArmorMaterial DIAMOND = new ArmorMaterial(33, Map.of(ArmorType.BOOTS, 3, ArmorType.LEGGINGS, 6, ArmorType.CHESTPLATE, 8, ArmorType.HELMET, 3), 10,
            Holder.direct(new SoundEvent(Identifier.withDefaultNamespace("item.armor.equip_diamond"))), 2, 0,
            new TagKey<>(Identifier.withDefaultNamespace("repairs_diamond_armor"), Set.of(Items.DIAMOND)),
            ResourceKey.create(EquipmentAssets.ROOT_ID, Identifier.withDefaultNamespace("diamond")));
}
