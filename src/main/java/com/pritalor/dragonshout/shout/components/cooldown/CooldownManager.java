/*
 * Keeps a single cooldown per player that applies to every shout. assignCooldown marks the
 * player's UUID and schedules a delayed task to clear the mark. isOnCooldown only checks for the
 * mark.
 */
package com.pritalor.dragonshout.shout.components.cooldown;

import com.pritalor.dragonshout.DragonShout;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * One cooldown per player, shared by every shout.
 */
public class CooldownManager {

    private final DragonShout plugin;
    /**
     * Keyed by UUID, so the mark is tied to the player rather than to one Player object. Bukkit
     * runs the delayed task on the main thread.
     */
    private final Set<UUID> tiredPlayers = new HashSet<>();

    public CooldownManager(DragonShout plugin) {
        this.plugin = plugin;
    }

    /**
     * Ends after seconds * 20 ticks, e.g. 15 seconds gives 300 ticks.
     */
    public void assignCooldown(Player player, int seconds) {
        tiredPlayers.add(player.getUniqueId());
        BukkitRunnable r = new BukkitRunnable() {
            @Override
            public void run() {
                tiredPlayers.remove(player.getUniqueId());
            }
        };
        // The delay is in ticks at 20 per second. For example, 10 seconds gives 200 ticks.
        r.runTaskLater(plugin, seconds * 20);
    }

    public boolean isOnCooldown(Player player) {
        return tiredPlayers.contains(player.getUniqueId());
    }

}
