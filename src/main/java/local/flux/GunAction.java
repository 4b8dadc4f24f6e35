/*
 * Client-to-server payload carrying one int action code, registered serverbound and dispatched in
 * FluxMod. Codes 0 to 8 are fixed actions, and codes from SELECT_MODE upward carry a mode index.
 * The codec writes the code as a VarInt.
 */
package local.flux;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public record GunAction(int action) implements CustomPacketPayload {
    /**
     * Codes 9 to 15 have no name; the receiver sends them to MovementControl.
     */
    public static final int GRAB_RELEASE = 0, LAUNCH = 1, RECOIL = 2, GRAPPLE_START = 3, GRAPPLE_STOP = 4,
            PRIMARY = 5, DROP = 6, AIR_DASH = 7, GROUND_SLAM = 8, SELECT_MODE = 16;
    public static final Type<GunAction> TYPE = new Type<>(FluxMod.id("action"));
    public static final StreamCodec<RegistryFriendlyByteBuf, GunAction> CODEC = new StreamCodec<>() {
        public GunAction decode(RegistryFriendlyByteBuf buf) { return new GunAction(buf.readVarInt()); }
        public void encode(RegistryFriendlyByteBuf buf, GunAction payload) { buf.writeVarInt(payload.action); }
    };
    @Override public Type<GunAction> type() { return TYPE; }
}
