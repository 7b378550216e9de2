/*
 * Throws entities in front of the caster away with a shock wave. Powers one and two call sendForce
 * and power three calls sendForceWIthBonus, each with its own range, radius, damage and push
 * strength. Both take their targets from getHitEntities with the SHOCK_WAVE effect and push them
 * along a vector that genVelocity builds from the caster's yaw. Living entities are damaged and
 * tagged with HEIGHT_KEY and the caster's name, while other entities get half the push. roar plays
 * a fire charge sound after the inherited roar.
 */
package com.pritalor.dragonshout.shout.list;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.shout.Shout;
import com.pritalor.dragonshout.shout.components.MagicEffect;
import com.pritalor.dragonshout.shout.components.Power;
import com.pritalor.dragonshout.shout.components.WordsOfPower;
import com.pritalor.dragonshout.shout.components.cooldown.Cooldowns;
import com.pritalor.dragonshout.shout.effect.CylinderEffect;
import com.pritalor.dragonshout.util.Scheduler;
import com.pritalor.dragonshout.util.ShoutMetadata;

import org.bukkit.ChatColor;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class UnrelentingForce extends Shout {

    public static final String FORCE_KEY = "fusHit";
    public static final String HEIGHT_KEY = "fusFall";

    public UnrelentingForce(DragonShout plugin) {
        super(plugin);
    }

    @Override
    protected WordsOfPower buildWordsOfPower() {
        return new WordsOfPower(ChatColor.BLUE, "fus", "ro", "dah");
    }

    @Override
    protected MagicEffect buildMagicEffect() {
        return new MagicEffect() {
            @Override
            public void runPowerOne(Player player) {
                sendForce(player, POW_ONE_RANGE, POW_ONE_RAD, POW_ONE_DAM, POW_ONE_AMP);
            }

            @Override
            public void runPowerTWO(Player player) {
                sendForce(player, POW_TWO_RANGE, POW_TWO_RAD, POW_TWO_DAM, POW_TWO_AMP);
            }

            @Override
            public void runPowerThree(Player player) {
                sendForceWIthBonus(player, POW_THREE_RANGE, POW_THREE_RAD, POW_THREE_DAM, POW_THREE_AMP);
            }

        };
    }

    @Override
    protected Cooldowns buildCooldowns() {
        return new Cooldowns(15, 20, 45);
    }

    @Override
    protected void roar(Player player, Power power) {
        super.roar(player, power);
        player.getWorld().playSound(player.getLocation(), Sound.ITEM_FIRECHARGE_USE, 1.0F, 0.7F);
    }

    //IMPLE
    private static final CylinderEffect SHOCK_WAVE = new CylinderEffect(Particle.EXPLOSION_LARGE, 1, null, 0);
    /**
     * Scales the push for non-living entities in range to half of v.
     */
    private static final double ITEM_FORCE_REDUCTION = 0.5;

    // Base
    private static final int ANGLE = -17;
    private static final int BONUS_ANGLE = -12;
    private static final int BONUS_AMP = 4;

    // Word Power
    private static final int POW_ONE_RANGE = 2;
    private static final int POW_ONE_RAD = 2;
    private static final int POW_ONE_DAM = 3;
    private static final int POW_ONE_AMP = 2;

    private static final int POW_TWO_RANGE = 4;
    private static final int POW_TWO_RAD = 3;
    private static final int POW_TWO_DAM = 6;
    private static final int POW_TWO_AMP = 3;

    private static final int POW_THREE_RANGE = 5;
    private static final int POW_THREE_RAD = 4;
    private static final int POW_THREE_DAM = 9;
    private static final int POW_THREE_AMP = 4;

    private void sendForce(Player player, int range, int radius, int damage, int amplitude) {
        Vector v = genVelocity(player.getLocation().getYaw(), ANGLE, amplitude);
        for (Entity entity : getHitEntities(player, range, radius, SHOCK_WAVE)) {
            if (entity instanceof LivingEntity) {
                ShoutMetadata.damLiveEntWithTag((LivingEntity) entity, player, damage, FORCE_KEY, plugin);
                ShoutMetadata.addTempDataWithName(entity, player.getDisplayName(), 4, HEIGHT_KEY, plugin);
                entity.setVelocity(v);
            } else {
                // clone keeps v unchanged for the entities that follow in the loop, since multiply
                // changes the vector in place.
                entity.setVelocity(v.clone().multiply(ITEM_FORCE_REDUCTION));
            }
        }
    }


    private void sendForceWIthBonus(Player player, int range, int radius, int damage, final int amplitudeOne) {
        Vector v = genVelocity(player.getLocation().getYaw(), ANGLE, amplitudeOne);
        final Vector vBonus = genVelocity(player.getLocation().getYaw(), BONUS_ANGLE, BONUS_AMP);
        for (final Entity entity : getHitEntities(player, range, radius, SHOCK_WAVE)) {
            if (entity instanceof LivingEntity) {
                ShoutMetadata.damLiveEntWithTag((LivingEntity) entity, player, damage, FORCE_KEY, plugin);
                ShoutMetadata.addTempDataWithName(entity, player.getDisplayName(), 4, HEIGHT_KEY, plugin);
                entity.setVelocity(v);
                // After a delay of 4, each living entity gets a second, stronger push that
                // replaces its velocity: BONUS_AMP 4 at -12 gives about 3.9 forward and 0.8 up.
                Scheduler.run(new Runnable() {
                    @Override
                    public void run() {
                        entity.setVelocity(vBonus);
                    }
                }, 4);

            } else {
                entity.setVelocity(v.clone().multiply(ITEM_FORCE_REDUCTION));
            }
        }
    }

    private Vector genVelocity(float playerYaw, int angle, int amp) {
        // Angle from straight up: ANGLE -17 gives 73 degrees, so the vector points about 0.96
        // forward and 0.29 up before scaling.
        double pitch = ((angle + 90) * Math.PI) / 180;
        // Adding 90 to the yaw makes x = -sin(yaw) and z = cos(yaw), the direction the caster
        // faces; a yaw of 0 pushes toward +z.
        double yaw = ((playerYaw + 90) * Math.PI) / 180;
        double x = Math.sin(pitch) * Math.cos(yaw);
        double z = Math.sin(pitch) * Math.sin(yaw);
        double y = Math.cos(pitch);
        Vector vector = new Vector(x, y, z);
        // The length equals amp because a unit vector is scaled: power one's amp of 2 gives about
        // 1.91 forward and 0.58 up.
        return vector.multiply(amp);
    }

}
