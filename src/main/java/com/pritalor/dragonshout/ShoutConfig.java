/*
 * Loads the range at which players see a shout's words from a YAML file, adding the default to the
 * file when it is absent. load must run before getRoarRange is read, since roarRange is 0 until
 * then.
 */
package com.pritalor.dragonshout;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Reads plugins/DragonShout/shouts.yml. A file without "Roar Range" gets the default written.
 */
public class ShoutConfig {

    /**
     * The path is relative to the server's working directory, not taken from the plug-in's data
     * folder.
     */
    private static final File configFile = new File("plugins/DragonShout", "shouts.yml");

    private static final String roarRangeSetting = "Roar Range";
    private static final int roarRangeDefault = 30;
    private static int roarRange;

    public static int getRoarRange() {
        return roarRange;
    }

    public static void load() {
        FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);
        // If the key holds a value that is not a number, Bukkit's getInt returns 0.
        if (config.contains(roarRangeSetting)) {
            roarRange = config.getInt(roarRangeSetting);
        } else {
            roarRange = roarRangeDefault;
            config.options().header("Roar Range: players within this many blocks of a shouter see the shout's words in chat. 0 or less shows them to nobody.");
            config.set(roarRangeSetting, roarRangeDefault);
            try {
                config.save(configFile);
            } catch (Exception e) {
                Bukkit.getConsoleSender().sendMessage("Error saving shouts.yml");
            }
        }
    }

}
