// Stand-in for the Paper API: an item's name, custom model data and persistent data.
package org.bukkit.inventory.meta;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.persistence.PersistentDataContainer;

public class ItemMeta {
    private Component displayName;
    private Integer customModelData;
    private final PersistentDataContainer data;

    public ItemMeta() { data = new PersistentDataContainer(); }

    public ItemMeta(ItemMeta other) {
        displayName = other.displayName; customModelData = other.customModelData;
        data = new PersistentDataContainer(other.data);
    }

    public void displayName(Component name) { displayName = name; }
    public void setCustomModelData(Integer data) { customModelData = data; }
    public PersistentDataContainer getPersistentDataContainer() { return data; }

    /**
     * Plain name, model number and data, a format of this stub only.
     */
    @Override public String toString() {
        String name = displayName == null ? "" : "\"" + PlainTextComponentSerializer.plainText().serialize(displayName) + "\" ";
        return name + (customModelData == null ? "" : "model " + customModelData + " ") + data;
    }
}
