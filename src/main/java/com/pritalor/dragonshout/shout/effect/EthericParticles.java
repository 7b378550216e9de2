package com.pritalor.dragonshout.shout.effect;

import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Shows particles around the player once per run for seconds runs, then cancels on the following
 * run. BecomeEthereal runs it once a second.
 */
public class EthericParticles extends BukkitRunnable {

    private final Player player;
    private int counter = 1;
    private final int countTo;

    public EthericParticles(Player player, int seconds) {
        this.player = player;
        countTo = seconds;
    }

    @Override
    public void run() {
        if (counter <= countTo) {
            player.getWorld().spawnParticle(Particle.ENCHANTMENT_TABLE, player.getLocation().add(0, 1, 0), 30, 0.4, 0.8, 0.4);
            counter++;
        } else {
            cancel();
        }
    }

}
