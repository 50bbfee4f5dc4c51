// Stand-in for the Paper API: 36 slots, the first 9 a hotbar with one held; nothing fills the off hand here.
package org.bukkit.inventory;

import org.bukkit.Material;

public class PlayerInventory extends Inventory {
    private int heldSlot;

    public PlayerInventory() { super(36); }

    public void setHeldItemSlot(int slot) { heldSlot = slot; }

    public ItemStack getItemInMainHand() {
        ItemStack held = getContents()[heldSlot];
        return held != null ? held : new ItemStack(Material.AIR);
    }

    public ItemStack getItemInOffHand() { return new ItemStack(Material.AIR); }
}
