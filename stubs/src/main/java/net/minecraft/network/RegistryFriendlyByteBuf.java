// Stand-in for the game's RegistryFriendlyByteBuf: a netty buffer with VarInts.
package net.minecraft.network;

import io.netty.buffer.Unpooled;
import io.netty.buffer.WrappedByteBuf;

public class RegistryFriendlyByteBuf extends WrappedByteBuf {
    public RegistryFriendlyByteBuf() { super(Unpooled.buffer()); }
    public void writeVarInt(int value) { while ((value & ~0x7F) != 0) { writeByte(value & 0x7F | 0x80); value >>>= 7; } writeByte(value); }
    /**
     * Has no five-byte limit, unlike the game's readVarInt, which throws on a longer VarInt.
     */
    public int readVarInt() { int value = 0, shift = 0; byte b; do { b = readByte(); value |= (b & 0x7F) << shift; shift += 7; } while ((b & 0x80) != 0); return value; }
}
