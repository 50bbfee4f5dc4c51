// Stand-in for the Paper API: the sounds that the plug-in plays.
package org.bukkit;

public enum Sound { ENTITY_PLAYER_LEVELUP, ENTITY_ENDER_DRAGON_FLAP }
