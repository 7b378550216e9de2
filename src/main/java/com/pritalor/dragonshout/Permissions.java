package com.pritalor.dragonshout;

import org.bukkit.entity.Player;

public class Permissions {

    /**
     * Players with this permission have every shout at power three.
     */
    public static boolean hasAllShout(Player player) {
        return player.hasPermission("dragonshout.allshouts");
    }

}
