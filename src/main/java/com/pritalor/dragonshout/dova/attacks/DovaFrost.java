/*
 * Repeating task that deals damage over time to a fixed list of entities, with the hit box as the
 * damager. Each run, up to countTo runs, shows snow and spark particles one block above each
 * entity and deals 1.0 damage. Entities that die are dropped from the list. The task cancels
 * itself once the list becomes empty, or on the first run after countTo pulses.
 */
package com.pritalor.dragonshout.dova.attacks;

import java.util.List;

import org.bukkit.Particle;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Slime;
import org.bukkit.scheduler.BukkitRunnable;

public class DovaFrost extends BukkitRunnable {

    private List<LivingEntity> frozenEntities;
    private final static double DAMAGE = 1.0;
    private int counter = 1;
    private int countTo;
    private Slime hitBox;

    public DovaFrost(List<LivingEntity> frozenEntities, Slime hitBox, int count) {
        this.frozenEntities = frozenEntities;
        this.hitBox = hitBox;
        countTo = count;
    }

    @Override
    public void run() {
        if (counter <= countTo) {
            // Walking the list from the end lets remBurn delete index i without skipping the next
            // entity. With count 5 and a 20-tick period, it deals five pulses, up to 5.0 damage
            // each.
            for (int i = frozenEntities.size() - 1; i >= 0; i--) {
                LivingEntity livingEntity = frozenEntities.get(i);

                livingEntity.getWorld().spawnParticle(Particle.SNOW_SHOVEL, livingEntity.getLocation().add(0.0,1.0,0.0), 2, 0, 0, 0, 0.07);
                livingEntity.getWorld().spawnParticle(Particle.FIREWORKS_SPARK, livingEntity.getLocation().add(0.0,1.0,0.0), 2, 0, 0, 0, 0.07);
                livingEntity.damage(DAMAGE, hitBox);
                if (livingEntity.isDead()) {
                    remBurn(livingEntity);
                }
            }
            counter++;
        } else {
            cancel();
        }
    }

    private void remBurn(LivingEntity livingEntity) {
        frozenEntities.remove(livingEntity);
        // Stopping early only happens through a death; if the list starts empty, the task instead
        // runs until counter passes countTo.
        if (frozenEntities.size() <= 0) {
            cancel();
        }
    }
}
