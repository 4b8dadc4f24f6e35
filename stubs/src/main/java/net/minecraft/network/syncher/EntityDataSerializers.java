// Stand-in for the game's EntityDataSerializers: a value's type stands for its serializer.
package net.minecraft.network.syncher;

public final class EntityDataSerializers {
    public static final Class<Boolean> BOOLEAN = Boolean.class;
}
