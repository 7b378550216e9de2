/*
 * Keeps each player's learned shout entries and display name in an in-memory YAML configuration,
 * loaded from plugins/DragonShout/playerShouts.yml when the class initializes. It writes them back
 * to that file only when save is called. Every entry lives under a "Shouts.<player UUID>" section
 * with "shouts" and "name" children, so stores and fetches for one player share the key built by
 * getPlayerShoutKey.
 */
package com.pritalor.dragonshout.data;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class PlayerShoutsDatabase {

    private PlayerShoutsDatabase() {}

    private static final PlayerShoutsDatabase PLAYER_SHOUTS_DATABASE_INSTANCE = new PlayerShoutsDatabase();
    private static final File playerShoutsFile =  new File("plugins/DragonShout", "playerShouts.yml");
    private static final FileConfiguration playerShoutsConfig = YamlConfiguration.loadConfiguration(playerShoutsFile);
    private static final String PLAYER_SHOUT_HEADER = "Shouts";

    public static final PlayerShoutsDatabase getInstance() {
        return PLAYER_SHOUTS_DATABASE_INSTANCE;
    }

    public void storeShouts(UUID playerID, List<String> shouts) {
        String key = getPlayerShoutKey(playerID);
        // Clearing the path first makes the new list replace the old one outright rather than
        // leave earlier values under the same key.
        playerShoutsConfig.set(key + ".shouts", null);
        playerShoutsConfig.set(key + ".shouts", shouts);
    }

    public void storeName(UUID playerID, String name) {
        String key = getPlayerShoutKey(playerID);
        playerShoutsConfig.set(key + ".name", name);
    }

    public List<String> fetchShouts(UUID playerID) {
        String key = getPlayerShoutKey(playerID);
        // A player with no stored entries gets an empty list here, so callers check its size
        // rather than testing for null.
        List<String> shouts = playerShoutsConfig.getStringList(key + ".shouts");
        if (shouts != null) {
            return shouts;
        } else {
            return new ArrayList<>();
        }

    }

    public void save() {
        savePlayerShoutsConfig();
    }

    //private helpers
    private void savePlayerShoutsConfig() {
        try {
            playerShoutsConfig.save(playerShoutsFile);
        } catch (Exception e) {
            Bukkit.getConsoleSender().sendMessage("Error saving playerShouts.yml");
        }
    }

    private static final String getPlayerShoutKey(UUID playerID) {
        // For example, a player whose UUID is u maps to the section "Shouts.u".
        return PLAYER_SHOUT_HEADER + "." + playerID;
    }

}
