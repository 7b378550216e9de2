package com.pritalor.dragonshout.util;

import com.pritalor.dragonshout.DragonShout;

import org.bukkit.Bukkit;

public class ShoutScheduler {

    /**
     * Runs the task once on the main server thread after delay ticks.
     */
    public static void schedule(DragonShout plugin, Runnable task, int delay) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, task, delay);
    }

}
