// Stand-in for the Paper API: a double-tap of jump by a player who may fly; cancelled, no flight starts.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerToggleFlightEvent extends PlayerEvent {
    public PlayerToggleFlightEvent(Player player) { super(player); }
}
