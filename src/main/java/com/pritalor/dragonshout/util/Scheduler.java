/*
 * Runs a task once on the server's main thread after a delay in server ticks, registered under the
 * plugin instance.
 */
package com.pritalor.dragonshout.util;

import com.pritalor.dragonshout.DragonShout;

import org.bukkit.Bukkit;

public class Scheduler {

    public static void run(Runnable task, int delay) {
        Bukkit.getScheduler().scheduleSyncDelayedTask(DragonShout.plugin, task, delay);
    }

}
