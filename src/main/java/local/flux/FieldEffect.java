/*
 * Defines a packet the server sends to clients describing one field visual: its kind, tier
 * ordinal, owner and target entity ids, a position, a direction, a radius and a height. The codec
 * writes four varints, then two vectors as three doubles each, then two floats, and decodes them
 * in that same order. Three static factories fill the fields for an entity, a surface point or a
 * slam. Each factory passes its event to send, which delivers it to nearby players in the owner's
 * level.
 */
package local.flux;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public record FieldEffect(int kind, int tier, int owner, int target, Vec3 position, Vec3 direction, float radius,
        float height) implements CustomPacketPayload {
    /**
     * Codes placed in the kind field; the factories take them as a plain int.
     */
    public static final int GRAB = 0, HOLD = 1, RELEASE = 2, THROW = 3, RECOIL = 4;
    public static final int GRAPPLE = 5, DETACH = 6, LAND = 7, IMPACT = 8, BOOTS = 9, DASH = 10, SLAM_DIVE = 11, SLAM_IMPACT = 12;
    public static final Type<FieldEffect> TYPE = new Type<>(FluxMod.id("field_effect"));
    public static final StreamCodec<RegistryFriendlyByteBuf, FieldEffect> CODEC = new StreamCodec<>() {
        public FieldEffect decode(RegistryFriendlyByteBuf b) {
            // Java evaluates arguments left to right, so the reads happen in exactly the order
            // encode writes them.
            return new FieldEffect(b.readVarInt(), b.readVarInt(), b.readVarInt(), b.readVarInt(), read(b), read(b), b.readFloat(), b.readFloat());
        }

        public void encode(RegistryFriendlyByteBuf b, FieldEffect event) {
            b.writeVarInt(event.kind);
            b.writeVarInt(event.tier);
            b.writeVarInt(event.owner);
            b.writeVarInt(event.target);
            write(b, event.position);
            write(b, event.direction);
            b.writeFloat(event.radius);
            b.writeFloat(event.height);
        }

        private Vec3 read(RegistryFriendlyByteBuf b) {
            return new Vec3(b.readDouble(), b.readDouble(), b.readDouble());
        }

        private void write(RegistryFriendlyByteBuf b, Vec3 value) {
            b.writeDouble(value.x);
            b.writeDouble(value.y);
            b.writeDouble(value.z);
        }
    };

    @Override
    public Type<FieldEffect> type() {
        return TYPE;
    }

    /**
     * Centres the effect on the target's box and sizes it from the box, with a floor of .45; a
     * 0.6-wide target gives 0.432, which is raised to .45, while a 1.4-wide one gives 1.008.
     */
    public static void entity(int kind, ServerPlayer owner, Entity target, GunTier tier) {
        send(owner, new FieldEffect(kind, tier.ordinal(), owner.getId(), target.getId(),
                target.getBoundingBox().getCenter(), owner.getLookAngle(), Math.max(.45f, target.getBbWidth() * .72f),
                Math.max(.45f, target.getBbHeight() * .58f)));
    }

    /**
     * Without an entity, the target id repeats the owner id, and the size is fixed at .7 by 1.
     */
    public static void point(int kind, ServerPlayer owner, GunTier tier, Vec3 position, Vec3 normal) {
        send(owner, new FieldEffect(kind, tier.ordinal(), owner.getId(), owner.getId(), position, normal, .7f, 1f));
    }

    /**
     * Tier is always VECTOR and the height slot carries the intensity; the direction points down
     * for SLAM_DIVE and up for every other kind, from 0.09 above the owner's feet.
     */
    public static void slam(int kind, ServerPlayer owner, float radius, float intensity) {
        send(owner, new FieldEffect(kind, GunTier.VECTOR.ordinal(), owner.getId(), owner.getId(),
                owner.position().add(0, .09, 0), new Vec3(0, kind == SLAM_DIVE ? -1 : 1, 0), radius, intensity));
    }

    /**
     * Squared distances are compared against 64*64, so a player within 64 blocks of either the
     * owner or the effect position receives it; players whose client cannot take this payload type
     * are skipped.
     */
    private static void send(ServerPlayer owner, FieldEffect event) {
        for (ServerPlayer player : owner.level().players())
            if (ServerPlayNetworking.canSend(player, TYPE)
                    && (player.distanceToSqr(owner) < 64 * 64 || player.position().distanceToSqr(event.position) < 64 * 64))
                ServerPlayNetworking.send(player, event);
    }
}
