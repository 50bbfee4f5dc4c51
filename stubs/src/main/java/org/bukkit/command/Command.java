// Stand-in for the Paper API: a command named in a plugin.yml, handed to its executor.
package org.bukkit.command;

public class Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public void execute(CommandSender sender, String label, String[] args) {
        if (executor != null) executor.onCommand(sender, this, label, args);
    }
}
