/*
 * Fire attack set. Melee draws a ring of flames around the hit box, then deals 7.0 damage to every
 * living entity that attemptMelee gathered and sets it alight. Ranged plays a sound, opens the
 * mouth and launches three small fireballs from just in front of the body's face, in a narrow fan.
 * The fireball IDs are recorded so they can be recognised later.
 */
package com.pritalor.dragonshout.dova.attacks;

import com.pritalor.dragonshout.dova.Dova;
import com.pritalor.dragonshout.dova.entities.DovaAnatomy;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.util.Vector;

public class FireAttacks extends Attacks {

    /**
     * Static, so all FireAttacks instances add to one shared list of launched fireball IDs.
     */
    public static List<UUID> fireballs = new ArrayList<UUID>();

    public FireAttacks() {
        super(2.0);
    }

    @Override
    public void runMelee(Dova dova, List<Entity> hitEntities) {
        LivingEntity hitBox = dova.getAnatomy().getHitBox();
        fireWheelEffect(hitBox.getLocation());
        doDamageTo(hitEntities, hitBox);
    }

    private void doDamageTo(List<Entity> hitEntities, Entity source) {
        for (Entity entity : hitEntities) {
            if (entity instanceof LivingEntity) {
                ((LivingEntity) entity).damage(7.0, source);
                // Body parts recognised by DovaAnatomy.isAnatomy are still damaged, but they are
                // not set on fire; all others burn for 80 ticks.
                if (!DovaAnatomy.isAnatomy(entity)) {
                    entity.setFireTicks(80);
                }
            }
        }
    }

    private void fireWheelEffect(Location source) {
        source.getWorld().playSound(source, Sound.ITEM_FIRECHARGE_USE, 0.5F, 2.0F);
        Vector center = source.toVector();
        World world = source.getWorld();

        // Twelve flame points, one every 30 degrees, on a circle of radius meleeRange at the hit
        // box's height; for example, i = 90 gives x = 0 and z = 2.0.
        for (int i = 0; i < 360; i += 30) {
            double angle = i * Math.PI / 180;
            double x = meleeRange * Math.cos(angle);
            double z = meleeRange * Math.sin(angle);
            Vector vector = new Vector(center.getX() + x, center.getY(), center.getZ() + z);
            Location loc = vector.toLocation(world);
            world.spawnParticle(Particle.FLAME, loc, 1, 0, 0, 0, 0.1);
        }
    }

    @Override
    public void runRanged(Dova dova) {
        dova.getWorld().playSound(dova.getLocation(), Sound.ENTITY_ENDER_DRAGON_SHOOT, 0.7F, 2.0F);
        dova.getAnatomy().openMouth(dova);
        LivingEntity body = dova.getAnatomy().getBody();
        LivingEntity hitBox = dova.getAnatomy().getHitBox();

        // The mouth point sits 0.9 below eye height, pushed one block forward along the body's
        // facing.
        Location source = body.getEyeLocation().add(0.0, -0.9, 0.0).add(body.getLocation().getDirection());

        double srcPitch = source.getPitch();
        double srcYaw = source.getYaw();
        int sweep;

        // With srcPitch 0 (looking level), pitch becomes 99 degrees, so y = cos(99°) ≈ -0.16. Each
        // fireball therefore angles slightly downward, with a horizontal part of about 0.99.
        for (sweep = 0; sweep < 3; sweep++) {
            // shift Minecraft pitch and yaw into spherical angles, spreading the shots sideways
            double pitch = (srcPitch + 90.0 + 9) * Math.PI / 180;
            // Adding 90 turns Minecraft yaw, where a facing gives x = -sin and z = cos, into the
            // cos/sin form used below. The values 85, 90 and 95 spread the three shots 5 degrees
            // left, straight ahead and 5 degrees right.
            double yaw = (srcYaw + 85 + (5 * sweep)) * Math.PI / 180;

            double x = Math.sin(pitch) * Math.cos(yaw);
            double y = Math.cos(pitch);
            double z = Math.sin(pitch) * Math.sin(yaw);
            Vector v = new Vector(x, y, z);

            // Each fireball is spawned about one block out along its own horizontal heading, at
            // the mouth's height. Its velocity is the unit vector v.
            Location fireLoc = source.clone().add(x, 0, z);
            Fireball fireball = (Fireball) source.getWorld().spawnEntity(fireLoc, EntityType.SMALL_FIREBALL);
            fireball.setShooter(hitBox);
            fireball.setVelocity(v);
            fireballs.add(fireball.getUniqueId());
        }
    }
}
