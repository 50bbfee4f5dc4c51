// Stand-in for the Paper API: an amount of a material, with the meta it was given.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private int amount;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }

    public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }

    public Material getType() { return type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public boolean hasItemMeta() { return meta != null; }

    /** A copy: changes count once it is set back with setItemMeta. */
    public ItemMeta getItemMeta() { return meta == null ? new ItemMeta() : new ItemMeta(meta); }

    public void setItemMeta(ItemMeta meta) { this.meta = new ItemMeta(meta); }

    @Override public ItemStack clone() {
        ItemStack copy = new ItemStack(type, amount);
        if (meta != null) copy.setItemMeta(meta);
        return copy;
    }

    @Override public String toString() { return type + " x" + amount + (meta == null ? "" : " " + meta); }
}
