/*
 * Rains fireballs onto the spot the caster looks at. Each power level schedules that many waves,
 * ten ticks apart, and every wave spawns three fireballs near a point above and behind the target
 * block, so the levels give 3, 6 or 9 fireballs. spawnMeteor gives each fireball METEOR_KEY, the
 * caster as shooter and a downward speed, and pairs it with a GolzParticles task in the static
 * meteorToParticles map. isMeteor, explodeMeteor and stopMeteorParticles are static, so callers
 * outside this class can recognise a landed meteor, damage what is around it and stop its
 * particles.
 */
package com.pritalor.dragonshout.shout.list;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.shout.Shout;
import com.pritalor.dragonshout.shout.components.MagicEffect;
import com.pritalor.dragonshout.shout.components.WordsOfPower;
import com.pritalor.dragonshout.shout.components.cooldown.Cooldowns;
import com.pritalor.dragonshout.shout.effect.GolzParticles;
import com.pritalor.dragonshout.util.RandomLocation;
import com.pritalor.dragonshout.util.ShoutMetadata;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LargeFireball;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.util.Vector;

public class MeteorStorm extends Shout {

    public static final String EXPLODE_KEY = "golzExplo";
    public static final String METEOR_KEY = "golzMet";

    // Word Power
    private static final int POW_ONE_COUNT = 1;
    private static final int POW_TWO_COUNT = 2;
    private static final int POW_THREE_COUNT = 3;

    private static final int EXPLODE_DAMAGE = 10;

    public MeteorStorm(DragonShout plugin) {
        super(plugin);
    }

    /**
     * True only for fireballs spawned by spawnMeteor until they land, since that is the only place
     * the map is filled and stopMeteorParticles empties it. The map is static and shared by all
     * instances.
     */
    public static boolean isMeteor(Projectile projectile) {
        return meteorToParticles.containsKey(projectile.getUniqueId());
    }

    /**
     * Damages every living entity within 5 blocks of the projectile, except its shooter, by
     * EXPLODE_DAMAGE and tags it with EXPLODE_KEY. The shooter is cast to Player, which holds for
     * meteors because spawnMeteor sets the casting player as shooter.
     */
    public static void explodeMeteor(Projectile projectile, DragonShout plugin) {
        for (Entity victim : projectile.getNearbyEntities(5, 5, 5)) {
            if (victim instanceof LivingEntity) {
                if (!projectile.getShooter().equals(victim)) {
                    ShoutMetadata.damLiveEntWithTag((LivingEntity) victim, (Player) projectile.getShooter(), EXPLODE_DAMAGE, EXPLODE_KEY, plugin);
                }
            }
        }
    }

    public static void stopMeteorParticles(Projectile projectile) {
        // Call only when isMeteor is true, because for any other projectile remove returns null.
        // The entry is dropped, so the meteor no longer counts as one.
        meteorToParticles.remove(projectile.getUniqueId()).cancel();
    }

    @Override
    protected WordsOfPower buildWordsOfPower() {
        return new WordsOfPower(ChatColor.DARK_RED, "golz", "toor", "daan");
    }

    @Override
    protected MagicEffect buildMagicEffect() {
        return new MagicEffect() {
            @Override
            public void runPowerOne(Player player) {
                spawnMeteorStorm(player, POW_ONE_COUNT);
            }

            @Override
            public void runPowerTWO(Player player) {
                spawnMeteorStorm(player, POW_TWO_COUNT);
            }

            @Override
            public void runPowerThree(Player player) {
                spawnMeteorStorm(player, POW_THREE_COUNT);
            }
        };
    }

    @Override
    protected Cooldowns buildCooldowns() {
        return new Cooldowns(60, 120, 180);
    }

    //IMPLE
    private static final Map<UUID, GolzParticles> meteorToParticles = new HashMap<>();

    private void spawnMeteorStorm(Player player, int meteorCount) {

        // i starts at 1, so the first wave also waits: with 3 waves the delays are 10, 20 and 30
        // ticks.
        for (int i = 1; i <= meteorCount; i++) {
            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                @Override
                public void run() {
                    spawnMeteor(player);
                    spawnMeteor(player);
                    spawnMeteor(player);
                }
            }, 10 * i);
        }


    }


    private void spawnMeteor(Player player) {
        // Each fireball gets its own location from getNear_3D around the storm origin, with 4 as
        // the spread argument.
        Location meteorLocation = RandomLocation.getNear_3D(getStormOrigin(player), 4);
        LargeFireball meteor = (LargeFireball) meteorLocation.getWorld().spawnEntity(meteorLocation, EntityType.FIREBALL);
        meteor.setShooter(player);
        ShoutMetadata.addData(meteor, METEOR_KEY, plugin);
        // The horizontal part follows the caster's look direction and y is fixed at -2. After
        // multiply(2.5) the fall speed is 5, and a level gaze along x gives x = 2.5.
        Vector vector = new Vector(player.getLocation().getDirection().getX(), -2, player.getLocation().getDirection().getZ());
        meteor.setVelocity(vector.multiply(2.5));

        GolzParticles particles = new GolzParticles(meteor);
        // Starts at once and repeats every 3 ticks. The task is kept in the map so
        // stopMeteorParticles can cancel it.
        particles.runTaskTimer(plugin, 0l, 3l);
        meteorToParticles.put(meteor.getUniqueId(), particles);
    }

    private Location getStormOrigin(Player player) {
        // Takes the block the caster looks at, up to 50 blocks away; passing null makes only air
        // count as transparent.
        Location targetLocation = player.getTargetBlock(null, 50).getLocation();
        Vector direction = player.getLocation().getDirection();
        // Moves the origin 40 up and back against the look direction by 20 times its x and z, so
        // meteors fly forward and down onto the target. add changes targetLocation in place and
        // returns it.
        return targetLocation.add(direction.getX() * -20, 40, direction.getZ() * -20);
    }


}
