/*
 * Scheduled projectile made of particles that starts at the given location and moves every 3
 * ticks. Each run checks, in order, the step limit, whether the current block is passable, and
 * whether an entity was hit. If all checks pass, it draws particles, moves one direction step and
 * bends direction toward nearby entities. If any check fails, stop spawns a poison area cloud at
 * the current point and cancels the task.
 */
package com.pritalor.dragonshout.dova.attacks;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.dova.Dova;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.AreaEffectCloud;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class PoisonShot extends BukkitRunnable {

    private Location current;
    private Dova dova;
    private int ticks = 0;
    private Vector direction;

    public PoisonShot(Location source, Dova dova) {
        this.current = source;
        this.dova = dova;
        direction = source.getDirection().normalize();
    }

    @Override
    public void run() {
        // ticks counts runs, so after 50 moves the next run explodes the shot wherever it is;
        // moves can be shorter than a block once steering shrinks direction.
        if (ticks < 50) {//max 50 steps
            if (current.getBlock().isPassable()) {
                if (!isHit()) {
                    spawnParticle(current);
                    // Location.add changes current in place and returns it; the assignment keeps
                    // the same object.
                    current = current.add(direction);
                    applyDirectionTracking();

                } else {
                    stop();
                }
            } else {
                stop();
            }
        } else {
            stop();
        }
        ticks++;
    }

    public void start() {
        this.runTaskTimer(DragonShout.plugin, 0, 3);
    }

    /**
     * Every way the shot ends goes through here, so a cloud always forms at the last position,
     * including when it hits a solid block or an entity.
     */
    private void stop() {
        explode(current);
        cancel();
    }

    private boolean isHit() {
        // The box reaches 1.0 along x but only 0.1 along y and z. Only the first qualifying entity
        // takes 3.0 damage; the hit box is the damager.
        for (Entity entity : current.getWorld().getNearbyEntities(current, 1.0, 0.1, 0.1)) {
            if ((entity instanceof LivingEntity) && !(dova.getAnatomy().isBodyPart(entity)) && !(entity.hasMetadata("nonHitBoxComponent"))) {
                ((LivingEntity) entity).damage(3.0, dova.getAnatomy().getHitBox());
                return true;
            }
        }
        return false;
    }

    private void explode(Location location) {
        AreaEffectCloud cloud = (AreaEffectCloud) location.getWorld().spawnEntity(location, EntityType.AREA_EFFECT_CLOUD);
        cloud.setBasePotionData(new PotionData(PotionType.POISON));
        location.getWorld().playSound(location, Sound.ENTITY_SLIME_SQUISH, 2.0F, 3.0F);
    }

    private void spawnParticle(Location location) {
        location.getWorld().spawnParticle(Particle.SLIME, location, 1);
        location.getWorld().spawnParticle(Particle.REDSTONE, location, 3, 0.1, 0.1, 0.1, new Particle.DustOptions(Color.GREEN, 1.0F));
    }

    private void applyDirectionTracking() {
        for (Entity entity : current.getWorld().getNearbyEntities(current, 5.0, 5.0, 5.0)) {
            if ((entity instanceof LivingEntity) && !(dova.getAnatomy().isBodyPart(entity)) && !(entity.hasMetadata("nonHitBoxComponent"))) {
                // Vector.multiply changes direction in place. Each qualifying entity within 5
                // blocks blends 60% of the current direction with 40% of the reverse of that
                // entity's facing, so several entities compound. Example: direction (1,0,0) and an
                // entity facing (1,0,0) give (0.6,0,0) + (-0.4,0,0) = (0.2,0,0), which slows the
                // shot to 0.2 blocks per step.
                direction = direction.multiply(0.6).add(entity.getLocation().getDirection().normalize().multiply(-0.4));
            }
        }
    }
}
