// Stand-in for the game's SynchedEntityData: an entity's defined values; get or set of an undefined one fails.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;

public final class SynchedEntityData {
    private static int nextId;
    private final Map<EntityDataAccessor<?>, Object> values;

    private SynchedEntityData(Map<EntityDataAccessor<?>, Object> values) { this.values = values; }
    /**
     * Ignores owner and numbers ids from one global counter, unlike the game, which counts ids per
     * entity class.
     */
    public static <T> EntityDataAccessor<T> defineId(Class<?> owner, Class<T> serializer) { return new EntityDataAccessor<>(nextId++, serializer); }
    @SuppressWarnings("unchecked")
    public <T> T get(EntityDataAccessor<T> key) { if (!values.containsKey(key)) throw new IllegalArgumentException("Unknown data id " + key.id()); return (T) values.get(key); }
    public <T> void set(EntityDataAccessor<T> key, T value) { get(key); values.put(key, value); }

    public static final class Builder {
        private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();
        public <T> Builder define(EntityDataAccessor<T> key, T value) { values.put(key, value); return this; }
        public SynchedEntityData build() { return new SynchedEntityData(values); }
    }
}
