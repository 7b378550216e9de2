package com.pritalor.dragonshout.shout.effect;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

/**
 * Holds the entity where it stood when this was made, once per run for ticks runs, then cancels
 * on the following run. It also cancels once the entity is gone.
 */
public class IIZStatue extends BukkitRunnable {

    private final LivingEntity livingEntity;
    private final Location location;
    private int counter = 1;
    private final int countTo;

    public IIZStatue(LivingEntity livingEntity, int ticks) {
        this.livingEntity = livingEntity;
        this.location = livingEntity.getLocation();
        countTo = ticks;
    }

    @Override
    public void run() {
        if (counter <= countTo && !livingEntity.isDead()) {
            livingEntity.teleport(location);
            livingEntity.setVelocity(new Vector(0, 0, 0));
            counter++;
        } else {
            cancel();
        }
    }

}
