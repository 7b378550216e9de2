package com.pritalor.dragonshout.shout.components;

import org.bukkit.entity.Player;

/**
 * What a shout does at each power.
 */
public interface MagicEffect {

    void runPowerOne(Player player);

    void runPowerTWO(Player player);

    void runPowerThree(Player player);

}
