// Stand-in for the Paper API: a block whose normal drop is one item of its own material.
package org.bukkit.block;

import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class Block {
    private final Material type;
    private final Location location;

    public Block(Material type, Location location) { this.type = type; this.location = location; }

    public Material getType() { return type; }
    public Location getLocation() { return location.clone(); }

    public Collection<ItemStack> getDrops(ItemStack tool, Player entity) { return List.of(new ItemStack(type)); }
}
