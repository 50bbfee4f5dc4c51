// Stand-in for the Paper API: a villager, a merchant with a UUID.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.inventory.Merchant;

public class Villager extends Merchant {
    private final UUID uuid = UUID.randomUUID();

    public UUID getUniqueId() { return uuid; }
}
