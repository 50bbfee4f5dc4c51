// Stand-in for the Paper API: the human whose inventory events name; only players are such here.
package org.bukkit.entity;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public abstract class HumanEntity extends CommandSender {
    protected HumanEntity(Server server, String name) { super(server, name); }
}
