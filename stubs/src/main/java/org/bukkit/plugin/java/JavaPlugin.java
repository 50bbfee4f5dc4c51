// Stand-in for the Paper API: a plug-in's main class, set up by the stand-in server from its plugin.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;

public abstract class JavaPlugin {
    private Server server;
    private String name;
    private File dataFolder;
    private Map<String, Command> commands;

    /** Called by the stand-in server before onEnable. */
    public final void init(Server server, String name, File dataFolder, Map<String, Command> commands) {
        this.server = server; this.name = name; this.dataFolder = dataFolder; this.commands = commands;
    }

    public void onEnable() {}
    public void onDisable() {}

    public Server getServer() { return server; }
    public File getDataFolder() { return dataFolder; }
    public Command getCommand(String name) { return commands.get(name); }
    public Logger getLogger() { return Logger.getLogger(name); }
}
