package com.pritalor.dragonshout.shout.effect;

import org.bukkit.Location;
import org.bukkit.Particle;

/**
 * The particles a shout shows at each step of its hit cylinder. The second particle may be null.
 */
public class CylinderEffect {

    private final Particle particle;
    private final int count;
    private final Particle secondParticle;
    private final int secondCount;

    public CylinderEffect(Particle particle, int count, Particle secondParticle, int secondCount) {
        this.particle = particle;
        this.count = count;
        this.secondParticle = secondParticle;
        this.secondCount = secondCount;
    }

    public void playEffect(Location location) {
        location.getWorld().spawnParticle(particle, location, count, 0.5, 0.5, 0.5, 0.05);
        if (secondParticle != null) {
            location.getWorld().spawnParticle(secondParticle, location, secondCount, 0.5, 0.5, 0.5, 0.05);
        }
    }

}
