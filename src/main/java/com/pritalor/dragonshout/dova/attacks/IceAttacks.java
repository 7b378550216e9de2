/*
 * Ice attack set. Melee pushes every nearby entity gently away from the dova, then damages and
 * slows the living ones. Ranged sweeps a frost cone forward in three 1-block steps and slows each
 * living entity it catches. It then hands that list to a DovaFrost task, which deals damage over
 * time.
 */
package com.pritalor.dragonshout.dova.attacks;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.dova.Dova;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public class IceAttacks extends Attacks {

    public IceAttacks() {
        super(2.0);
    }

    @Override
    public void runMelee(Dova dova, List<Entity> hitEntities) {
        dova.getWorld().spawnParticle(Particle.SNOW_SHOVEL, dova.getLocation(), 6, 1.0, 1.0, 1.0);
        dova.getWorld().spawnParticle(Particle.FIREWORKS_SPARK, dova.getLocation(), 9, 1.0, 1.0, 1.0);

        Entity source = dova.getAnatomy().getHitBox();

        for (Entity entity : hitEntities) {

            // ICE KNOCKBACK
            Vector vector = entity.getLocation().toVector().subtract(dova.getLocation().toVector()).normalize().multiply(0.2);
            // setVelocity replaces the entity's motion rather than adding to it. An entity at the
            // dova's exact position would have a zero-length difference before normalize.
            entity.setVelocity(vector);

            // ICE SLOWNESS
            if (entity instanceof LivingEntity) {
                ((LivingEntity) entity).damage(3.0, source);
                ((LivingEntity) entity).addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 100, 1, false, false));
            }
        }
    }

    @Override
    public void runRanged(Dova dova) {
        dova.getAnatomy().openMouth(dova);

        ArmorStand body = dova.getAnatomy().getBody();
        // Same mouth point as the fire breath: 0.9 below the eyes and one block forward.
        Location source = body.getEyeLocation().add(0.0, -0.9, 0.0).add(body.getLocation().getDirection());
        List<LivingEntity> frostedEntities = new ArrayList<LivingEntity>();

        // The direction comes from the location's pitch and yaw, not its position, so moving
        // source later does not change it.
        Vector direction = source.getDirection().normalize();
        for (int range = 0; range < 3; range++) {
            source.getWorld().spawnParticle(Particle.SNOW_SHOVEL, source, 6, 1.0, 1.0, 1.0, 0.05);
            source.getWorld().spawnParticle(Particle.FIREWORKS_SPARK, source, 9, 1.0, 1.0, 1.0, 0.01);
            source.getWorld().playSound(source, Sound.BLOCK_GLASS_BREAK, 1.0F, 1.0F);

            for (Entity entity : source.getWorld().getNearbyEntities(source, 1.0, 1.0, 1.0)) {
                // Metadata-tagged entities and this dova's own parts are excluded. The contains
                // check stops an entity caught in two overlapping 1-block boxes from being added
                // twice, which would make DovaFrost damage it twice per pulse.
                if ((entity instanceof LivingEntity) && !(entity.hasMetadata("nonHitBoxComponent")) && !(dova.getAnatomy().isBodyPart(entity)) && !(frostedEntities.contains(entity))) {
                    frostedEntities.add((LivingEntity) entity);
                    ((LivingEntity) entity).addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 100, 1, false, false));
                }
            }
            // Location.add changes source itself, so the three checks happen at 0, 1 and 2 blocks
            // ahead of the mouth.
            source.add(direction);
        }

        // Starts with no delay and repeats every 20 ticks: five 1.0-damage pulses over about four
        // seconds, on top of the Slowness applied above.
        DovaFrost frost = new DovaFrost(frostedEntities, dova.getAnatomy().getHitBox(), 5);
        frost.runTaskTimer(DragonShout.plugin, 0L, 20L);
    }

}
