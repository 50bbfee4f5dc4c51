/*
 * Keeps each player's chair type, level and extra hearts in a map keyed by UUID and mirrors that
 * map to players.yml in the plug-in's data folder. onEnable first reads the file into the map
 * through getPlayerData, then wires up the chair command and the listener and starts its passive
 * tasks, so stored data is in place before any handler runs. savePlayerData writes the whole map
 * back out.
 */
package com.example.chairsmp;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ChairSMP extends JavaPlugin {

    private final Map<UUID, PlayerData> playerData = new HashMap<>();
    private File dataFile;

    @Override
    public void onEnable() {
        dataFile = new File(getDataFolder(), "players.yml");
        YamlConfiguration yml = YamlConfiguration.loadConfiguration(dataFile);
        for (String id : yml.getKeys(false)) {
            // Every top-level key must be a UUID string, because UUID.fromString throws
            // IllegalArgumentException on any other text.
            PlayerData d = getPlayerData(UUID.fromString(id));
            d.chairType   = yml.getString(id + ".type");
            d.chairLevel  = yml.getInt(id + ".level", 1);
            d.extraHearts = yml.getInt(id + ".extraHearts", 0);
        }
        ChairListener listener = new ChairListener(this);
        getCommand("chair").setExecutor(new ChairCommand(this));
        getServer().getPluginManager().registerEvents(listener, this);
        listener.startPassiveTasks();
    }

    /** Creates the player's data on first use. */
    public PlayerData getPlayerData(UUID id) {
        return playerData.computeIfAbsent(id, k -> new PlayerData());
    }

    public void savePlayerData() {
        // A new configuration rather than the loaded one, so the saved file holds exactly what the
        // map holds.
        YamlConfiguration yml = new YamlConfiguration();
        playerData.forEach((id, d) -> {
            // A null chairType removes the key, so a player who has not chosen a type is saved
            // with only level and extraHearts and loads back with a null type.
            yml.set(id + ".type", d.chairType);
            yml.set(id + ".level", d.chairLevel);
            yml.set(id + ".extraHearts", d.extraHearts);
        });
        try {
            yml.save(dataFile);
        } catch (IOException e) {
            getLogger().warning("Could not save " + dataFile + ": " + e.getMessage());
        }
    }
}
