// Stand-in for the Paper API: slots that hold the very stacks put in; a stack at amount 0 is gone.
package org.bukkit.inventory;

public class Inventory {
    protected final ItemStack[] slots;

    public Inventory(int size) { slots = new ItemStack[size]; }

    public ItemStack[] getContents() {
        for (int i = 0; i < slots.length; i++) if (slots[i] != null && slots[i].getAmount() <= 0) slots[i] = null;
        return slots.clone();
    }

    /** Each stack goes to the first empty slot; one that finds none is lost. */
    public void addItem(ItemStack... items) {
        ItemStack[] contents = getContents();
        for (ItemStack item : items)
            for (int i = 0; i < contents.length; i++)
                if (contents[i] == null) { slots[i] = contents[i] = item; break; }
    }
}
