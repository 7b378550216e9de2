package com.pritalor.dragonshout.shout.effect;

import org.bukkit.Particle;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Shows fury particles around the player once per run for runs runs, then cancels on the
 * following run.
 */
public class FuriousParticles extends BukkitRunnable {

    private final Player player;
    private int counter = 1;
    private final int countTo;

    public FuriousParticles(Player player, int runs) {
        this.player = player;
        countTo = runs;
    }

    @Override
    public void run() {
        if (counter <= countTo) {
            player.getWorld().spawnParticle(Particle.FLAME, player.getLocation().add(0, 1, 0), 10, 0.4, 0.6, 0.4, 0.02);
            counter++;
        } else {
            cancel();
        }
    }

}
