// Stand-in for the Paper API: the value types of persistent data.
package org.bukkit.persistence;

public final class PersistentDataType<T> {
    public static final PersistentDataType<String> STRING = new PersistentDataType<>(String.class);
    public static final PersistentDataType<Integer> INTEGER = new PersistentDataType<>(Integer.class);
    public static final PersistentDataType<Byte> BYTE = new PersistentDataType<>(Byte.class);

    final Class<T> type;

    private PersistentDataType(Class<T> type) { this.type = type; }
}
