// Stand-in for the Paper API: a task run on the server's ticks (20 a second).
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    public BukkitTask runTaskLater(JavaPlugin plugin, long delay) { return Bukkit.getServer().schedule(this, delay, 0); }

    public BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) { return Bukkit.getServer().schedule(this, delay, period); }
}
