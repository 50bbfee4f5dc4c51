// Stand-in for the Paper API: typed values under namespaced keys, kept on an item's meta.
package org.bukkit.persistence;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.NamespacedKey;

public class PersistentDataContainer {
    private final Map<NamespacedKey, Object> values = new LinkedHashMap<>();

    public PersistentDataContainer() {}

    public PersistentDataContainer(PersistentDataContainer other) { values.putAll(other.values); }

    public <T> void set(NamespacedKey key, PersistentDataType<T> type, T value) { values.put(key, value); }

    public boolean has(NamespacedKey key, PersistentDataType<?> type) { return type.type.isInstance(values.get(key)); }

    /**
     * A value of another type gives null in this stub, where Paper throws
     * IllegalArgumentException.
     */
    public <T> T get(NamespacedKey key, PersistentDataType<T> type) {
        return has(key, type) ? type.type.cast(values.get(key)) : null;
    }

    @Override public String toString() { return values.toString(); }
}
