/*
 * Defines a fire shout with three power levels. Each level damages and sets burning the living
 * entities that the inherited getHitEntities finds inside a flame cylinder. It then launches a fan
 * of small fireballs along the caster's look direction. The build methods supply the words, the
 * effect and the cooldowns to the inherited Shout, and roar adds a sound to the inherited roar.
 */
package com.pritalor.dragonshout.shout.list;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.shout.Shout;
import com.pritalor.dragonshout.shout.components.MagicEffect;
import com.pritalor.dragonshout.shout.components.Power;
import com.pritalor.dragonshout.shout.components.WordsOfPower;
import com.pritalor.dragonshout.shout.components.cooldown.Cooldowns;
import com.pritalor.dragonshout.shout.effect.CylinderEffect;
import com.pritalor.dragonshout.util.ShoutMetadata;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class FireBreath extends Shout {

    public FireBreath(DragonShout plugin) {
        super(plugin);
    }

    /**
     * Metadata key that spawnFireBall sets on every fireball this shout spawns.
     */
    public static final String FIREBALL_KEY = "yolFire";
    /**
     * Key for the burn applied to each hit living entity, named with the caster's display name.
     */
    public static final String BURN_KEY = "yolBurn";
    /**
     * Tag passed with the initial damage dealt to each hit living entity.
     */
    public static final String HEAT_KEY = "yolHeat";

    /**
     * Per-level tuning: INIT_DAM is the tagged initial damage and DAM_DURATION the burn length
     * given to burnLiveEntWithName. RANGE and RADIUS go to getHitEntities to size the hit
     * cylinder.
     */
    private static final int POW_ONE_INIT_DAM = 4;
    private static final int POW_ONE_DAM_DURATION = 4;
    private static final int POW_ONE_RANGE = 2;
    private static final int POW_ONE_RADIUS = 2;

    private static final int POW_TWO_INIT_DAM = 8;
    private static final int POW_TWO_DAM_DURATION = 8;
    private static final int POW_TWO_RANGE = 3;
    private static final int POW_TWO_RADIUS = 2;

    private static final int POW_THREE_INIT_DAM = 12;
    private static final int POW_THREE_DAM_DURATION = 12;
    private static final int POW_THREE_RANGE = 4;
    private static final int POW_THREE_RADIUS = 3;

    @Override
    protected WordsOfPower buildWordsOfPower() {
        return new WordsOfPower(ChatColor.RED, "yol", "toor", "shul");
    }

    @Override
    protected MagicEffect buildMagicEffect() {
        return new MagicEffect() {
            @Override
            public void runPowerOne(Player player) {
                // Non-living hits are skipped. Each living hit takes tagged damage first, then a
                // burn credited to the caster's display name.
                for (Entity entity : getHitEntities(player, POW_ONE_RANGE, POW_ONE_RADIUS, buildCylinderEffect(Power.ONE))) {
                    if (entity instanceof LivingEntity) {
                        ShoutMetadata.damLiveEntWithTag(((LivingEntity) entity), player, POW_ONE_INIT_DAM, HEAT_KEY, plugin);
                        ShoutMetadata.burnLiveEntWithName(((LivingEntity) entity), player.getDisplayName(), POW_ONE_DAM_DURATION, BURN_KEY, plugin);
                    }
                }
                // Three passes at yaw offsets 85, 90 and 95 degrees. Adding 90 to pitch and yaw
                // turns the spherical formulas below into the look vector. For example, yaw 0 and
                // pitch 0 give x = sin 90° · cos 90° = 0, y = cos 90° = 0 and z = 1, which faces
                // +z, so the 85 and 95 passes spread 5 degrees to either side.
                for (int sweep = 0; sweep < 3; sweep++) {
                    double pitch = (player.getLocation().getPitch() + 90) * Math.PI / 180;
                    double yaw = (player.getLocation().getYaw() + 85 + (5 * sweep)) * Math.PI / 180;
                    double x = Math.sin(pitch) * Math.cos(yaw);
                    double y = Math.cos(pitch);
                    double z = Math.sin(pitch) * Math.sin(yaw);
                    // Doubling the unit direction sets the fireball speed. The start point sits 2
                    // blocks out horizontally, while y is scaled by 4, so looking up or down
                    // pushes the start further vertically.
                    Vector v = new Vector(x, y, z).multiply(2);
                    Location fireLoc = player.getLocation().add(x * 2, y * 4, z * 2);
                    // Raising the point by 1.6 moves it from the feet-level location to about eye
                    // height.
                    spawnFireBall(player, fireLoc.add(0, 1.6, 0), v);
                }
            }

            @Override
            public void runPowerTWO(Player player) {
                for (Entity entity : getHitEntities(player, POW_TWO_RANGE, POW_TWO_RADIUS, buildCylinderEffect(Power.TWO))) {
                    if (entity instanceof LivingEntity) {
                        ShoutMetadata.damLiveEntWithTag(((LivingEntity) entity), player, POW_TWO_INIT_DAM, HEAT_KEY, plugin);
                        ShoutMetadata.burnLiveEntWithName(((LivingEntity) entity), player.getDisplayName(), POW_TWO_DAM_DURATION, BURN_KEY, plugin);
                    }
                }
                // Same fan as power one, but with two fireballs per pass.
                for (int sweep = 0; sweep < 3; sweep++) {
                    double pitch = (player.getLocation().getPitch() + 90) * Math.PI / 180;
                    double yaw = (player.getLocation().getYaw() + 85 + (5 * sweep)) * Math.PI / 180;
                    double x = Math.sin(pitch) * Math.cos(yaw);
                    double y = Math.cos(pitch);
                    double z = Math.sin(pitch) * Math.sin(yaw);
                    Vector v = new Vector(x, y, z).multiply(2);
                    Location fireLoc = player.getLocation().add(x * 2, y * 4, z * 2);
                    // Location.add changes fireLoc in place, so these two calls spawn at +0.8 and
                    // then +1.6, giving six fireballs in total.
                    spawnFireBall(player, fireLoc.add(0, .8, 0), v);
                    spawnFireBall(player, fireLoc.add(0, .8, 0), v);
                }
            }

            @Override
            public void runPowerThree(Player player) {
                for (Entity entity : getHitEntities(player, POW_THREE_RANGE, POW_THREE_RADIUS, buildCylinderEffect(Power.THREE))) {
                    if (entity instanceof LivingEntity) {
                        ShoutMetadata.damLiveEntWithTag(((LivingEntity) entity), player, POW_THREE_INIT_DAM, HEAT_KEY, plugin);
                        ShoutMetadata.burnLiveEntWithName(((LivingEntity) entity), player.getDisplayName(), POW_THREE_DAM_DURATION, BURN_KEY, plugin);
                    }
                }
                // Four passes at yaw offsets 81, 87, 93 and 99 degrees, centred on the look
                // direction at 90.
                for (int sweep = 0; sweep < 4; sweep++) {
                    double pitch = (player.getLocation().getPitch() + 90) * Math.PI / 180;
                    double yaw = (player.getLocation().getYaw() + 81 + (6 * sweep)) * Math.PI / 180;
                    double x = Math.sin(pitch) * Math.cos(yaw);
                    double y = Math.cos(pitch);
                    double z = Math.sin(pitch) * Math.sin(yaw);
                    Vector v = new Vector(x, y, z).multiply(2);
                    Location fireLoc = player.getLocation().add(x * 2, y * 4, z * 2);
                    // Three fireballs per pass at +0, +1.6 and +3.2, because each add moves
                    // fireLoc further up; twelve fireballs in total.
                    spawnFireBall(player, fireLoc, v);
                    spawnFireBall(player, fireLoc.add(0, 1.6, 0), v);
                    spawnFireBall(player, fireLoc.add(0, 1.6, 0), v);
                }
            }
        };
    }

    @Override
    protected Cooldowns buildCooldowns() {
        return new Cooldowns(30, 50, 100);
    }

    @Override
    protected void roar(Player player, Power power) {
        // Keeps the inherited roar and adds a fire charge sound at half volume.
        super.roar(player, power);
        player.getWorld().playSound(player.getLocation(), Sound.ITEM_FIRECHARGE_USE, .5f, 1f);
    }

    /**
     * Particles for the hit cylinder: flame paired with large smoke, with both numbers rising with
     * the power level.
     */
    private static final CylinderEffect buildCylinderEffect(Power power) {
        switch (power) {
            case ONE:
                return new CylinderEffect(Particle.FLAME, 10, Particle.SMOKE_LARGE, 2);
            case TWO:
                return new CylinderEffect(Particle.FLAME, 22, Particle.SMOKE_LARGE, 5);
            case THREE:
                return new CylinderEffect(Particle.FLAME, 50, Particle.SMOKE_LARGE, 10);
        }
        return null;
    }

    /**
     * Sets the caster as shooter so hits are attributed to them, and marks the fireball with
     * FIREBALL_KEY.
     */
    private void spawnFireBall(Player player, Location location, Vector velocity) {
        Fireball fireball = (Fireball) location.getWorld().spawnEntity(location, EntityType.SMALL_FIREBALL);
        fireball.setShooter(player);
        fireball.setVelocity(velocity);

        ShoutMetadata.addData(fireball, FIREBALL_KEY, plugin);
    }

}
