package com.pritalor.dragonshout.util;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class ShoutNotifications {

    /**
     * Tells the player why a shout was refused, in red.
     */
    public static void sendErrorMessage(Player player, String message) {
        player.sendMessage(ChatColor.RED + message);
    }

}
