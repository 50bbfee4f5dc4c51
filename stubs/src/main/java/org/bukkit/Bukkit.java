// Stand-in for the Paper API: static access to the running stand-in server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;

public final class Bukkit {
    static Server server;

    private Bukkit() {}

    public static Server getServer() { return server; }

    public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
}
