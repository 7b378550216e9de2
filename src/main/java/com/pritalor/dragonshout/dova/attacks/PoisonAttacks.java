/*
 * Poison attack set. Melee shows slime and green dust, knocks every nearby entity back, then
 * damages and poisons the living ones. Ranged opens the mouth and starts a PoisonShot, a slow
 * projectile that moves step by step from the mouth point and bursts into a poison cloud.
 */
package com.pritalor.dragonshout.dova.attacks;

import com.pritalor.dragonshout.dova.Dova;

import java.util.List;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class PoisonAttacks extends Attacks {

    public PoisonAttacks() {
        super(2.0);
    }

    @Override
    public void runMelee(Dova dova, List<Entity> hitEntities) {
        dova.getWorld().spawnParticle(Particle.SWEEP_ATTACK, dova.getLocation(), 5, 1.0, 1.0, 1.0);
        dova.getWorld().spawnParticle(Particle.SLIME, dova.getLocation(), 3, 1.0, 1.0, 1.0);
        dova.getWorld().spawnParticle(Particle.REDSTONE, dova.getLocation(), 2, 1.0, 1.0, 1.0, new Particle.DustOptions(Color.GREEN, 1.0F));

        Entity source = dova.getAnatomy().getHitBox();

        for (Entity entity : hitEntities) {

            // POISON KNOCKBACK
            Vector vector = entity.getLocation().toVector().subtract(dova.getLocation().toVector()).normalize().multiply(0.4);
            // The 0.4 push is twice the ice melee's, and it also replaces the entity's current
            // velocity.
            entity.setVelocity(vector);

            // POISON DAMAGE
            if (entity instanceof LivingEntity) {
                ((LivingEntity) entity).damage(3.0, source);
                ((LivingEntity) entity).addPotionEffect(new PotionEffect(PotionEffectType.POISON, 60, 0));
            }
        }
    }

    @Override
    public void runRanged(Dova dova) {
        dova.getAnatomy().openMouth(dova);

        ArmorStand body = dova.getAnatomy().getBody();
        // PoisonShot moves this Location object as it travels, so a new one is built for each
        // shot.
        Location source = body.getEyeLocation().add(0.0, -0.9, 0.0).add(body.getLocation().getDirection());
        PoisonShot poisonShot = new PoisonShot(source, dova);
        poisonShot.start();
    }

}
