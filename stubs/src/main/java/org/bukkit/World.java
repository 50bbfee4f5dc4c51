// Stand-in for the Paper API: the one world of the stand-in server; a dropped item is printed.
package org.bukkit;

import org.bukkit.inventory.ItemStack;

public class World {
    private final Server server;

    World(Server server) { this.server = server; }

    public void dropItemNaturally(Location location, ItemStack item) {
        server.out.println("[drop] " + item + " at " + location);
    }
}
