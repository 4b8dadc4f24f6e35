// Stand-in for the game's SoundEvents: the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent BEACON_ACTIVATE = of("block.beacon.activate"), BEACON_DEACTIVATE = of("block.beacon.deactivate"),
            BEACON_AMBIENT = of("block.beacon.ambient"), BEACON_POWER_SELECT = of("block.beacon.power_select");
    public static final Holder<SoundEvent> WIND_CHARGE_BURST = Holder.direct(of("entity.wind_charge.wind_burst"));
    private static SoundEvent of(String name) { return new SoundEvent(Identifier.withDefaultNamespace(name)); }
}
