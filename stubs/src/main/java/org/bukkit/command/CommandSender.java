// Stand-in for the Paper API: who sends a command; the console as it is, a player as a subclass.
package org.bukkit.command;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Server;

public class CommandSender {
    protected final Server server;
    private final String name;

    public CommandSender(Server server, String name) { this.server = server; this.name = name; }

    public Server getServer() { return server; }
    public String getName() { return name; }

    public void sendMessage(String message) { print("", message); }

    public void sendMessage(Component message) { sendMessage(PlainTextComponentSerializer.plainText().serialize(message)); }

    protected void print(String kind, String text) { server.out.println(name + kind + ": " + text); }
}
