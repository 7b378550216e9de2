/*
 * Loads the dragon settings from plugins/DragonShout/dova.yml: the spawn rate, the dragon bone
 * drop rate, and the list of bones that can drop. load uses the file's values when the "Spawn
 * Rate" key exists. Otherwise it applies the built-in defaults and writes them, with a header, to
 * the file. Getters return the fields set by load, so they are zero or null until load runs.
 */
package com.pritalor.dragonshout.dova;

import com.pritalor.dragonshout.bone.Bone;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class DovaConfig {

    private File configFile = new File("plugins/DragonShout", "dova.yml");
    private FileConfiguration config = YamlConfiguration.loadConfiguration(configFile);

    private String spawnRateSetting = "Spawn Rate";
    private double spawnRateDefault = 0.03;
    private double spawnRate;

    private String boneDropRateSetting = "Dragon Bone Drop Rate";
    private double boneDropRateDefault = 0.12;
    private double boneDropRate;

    private String possibleBoneLootStringSetting = "Possible Dragon Bone Drops";
    /**
     * This is set at field initialization, so the default lists every Bone constant in lowercase;
     * for example, a constant FOO becomes "foo".
     */
    private List<String> possibleBoneLootStringDefault = buildDefaultLootString();
    private List<String> possibleBoneLootString;
    private List<Bone> possibleBoneLoot;

    private List<String> buildDefaultLootString() {
        List<String> loot = new ArrayList<>();
        for (Bone bone : Bone.values()) {
            loot.add(bone.toString().toLowerCase());
        }
        return loot;
    }

    private List<Bone> stringToBoneList(List<String> stringList) {
        List<Bone> bones = new ArrayList<>();
        for (String string : stringList) {
            // Names that Bone.convertFrom cannot match give null and are dropped, so a misspelled
            // entry shortens the loot list instead of failing the load.
            Bone bone = Bone.convertFrom(string);
            if (bone != null) bones.add(bone);
        }
        return bones;
    }

    public double getSpawnRate() {
        return spawnRate;
    }

    public double getBoneDropRate() {
        return boneDropRate;
    }

    public List<Bone> getPossibleBoneLoot() {
        return possibleBoneLoot;
    }

    public void load() {
        // Only the spawn-rate key decides whether the file counts as present. If just the other
        // keys are absent, getDouble yields 0 and getStringList an empty list rather than the
        // defaults.
        if (config.contains(spawnRateSetting)) {
            try {
                spawnRate = config.getDouble(spawnRateSetting);
                boneDropRate = config.getDouble(boneDropRateSetting);
                possibleBoneLootString = config.getStringList(possibleBoneLootStringSetting);
                possibleBoneLoot = stringToBoneList(possibleBoneLootString);
            } catch (Exception e) {
                loadDefaults();
            }
        } else {
            // Defaults are loaded into the fields before the file is written, so the values in
            // memory match what is saved.
            loadDefaults();
            createDefault();
        }
    }

    private void saveConfig() {
        try {
            config.save(configFile);
        } catch (Exception e) {
            Bukkit.getConsoleSender().sendMessage("Error saving dova.yml");
        }
    }

    private void createDefault() {
        config.options().header("Dragons spawn by replacing spawning zombies. All dragons have a chance to spawn on mountain tops. Dragons also have a chance to spawn in elemental associated biomes.");
        config.set(spawnRateSetting, spawnRateDefault);
        config.set(boneDropRateSetting, boneDropRateDefault);
        config.set(possibleBoneLootStringSetting, possibleBoneLootStringDefault);
        saveConfig();
    }

    private void loadDefaults() {
        spawnRate = spawnRateDefault;
        boneDropRate = boneDropRateDefault;
        possibleBoneLootString = possibleBoneLootStringDefault;
        possibleBoneLoot = stringToBoneList(possibleBoneLootString);
    }

}
