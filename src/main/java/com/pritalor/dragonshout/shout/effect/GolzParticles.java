package com.pritalor.dragonshout.shout.effect;

import org.bukkit.Particle;
import org.bukkit.entity.LargeFireball;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Trails fire and smoke behind a meteor on each run, and cancels once the meteor is gone.
 */
public class GolzParticles extends BukkitRunnable {

    private final LargeFireball meteor;

    public GolzParticles(LargeFireball meteor) {
        this.meteor = meteor;
    }

    @Override
    public void run() {
        if (meteor.isDead()) {
            cancel();
        } else {
            meteor.getWorld().spawnParticle(Particle.FLAME, meteor.getLocation(), 10, 0.5, 0.5, 0.5, 0.05);
            meteor.getWorld().spawnParticle(Particle.SMOKE_LARGE, meteor.getLocation(), 5, 0.5, 0.5, 0.5, 0.05);
        }
    }

}
