// Stand-in for the game's DamageTypeTags: fall damage is the only type tagged IS_FALL.
package net.minecraft.tags;

import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> IS_FALL = new TagKey<>(Identifier.withDefaultNamespace("is_fall"), Set.of(DamageType.FALL));
}
