/*
 * Sends a moving column of cloud and smoke particles out from the caster along the look direction,
 * one frame every 5 ticks. Each frame pulls nearby entities toward it and lifts them. sendCyclone
 * computes every frame position up front and schedules the frames, and spawnCycloneFrame draws
 * each frame and moves entities when its task runs. Higher power gives more frames, a taller and
 * wider column, and stronger pulls; the cooldowns are 30, 45 and 60.
 */
package com.pritalor.dragonshout.shout.list;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.shout.Shout;
import com.pritalor.dragonshout.shout.components.MagicEffect;
import com.pritalor.dragonshout.shout.components.Power;
import com.pritalor.dragonshout.shout.components.WordsOfPower;
import com.pritalor.dragonshout.shout.components.cooldown.Cooldowns;
import com.pritalor.dragonshout.util.ShoutMetadata;
import com.pritalor.dragonshout.util.ShoutOrientation;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class Cyclone extends Shout {

    /**
     * GRAVITY_KEY is put on each living entity the cyclone hits, for 4, together with the caster's
     * display name; THRASH_KEY tags the cyclone's damage.
     */
    public static final String GRAVITY_KEY = "venPush";
    public static final String THRASH_KEY = "venThrash";

    /**
     * Upper bound of the loop in sendCyclone; because the loop starts at 2, these values give 3, 8
     * and 13 frames.
     */
    private static final int POW_ONE_DIST = 5;
    private static final int POW_TWO_DIST = 10;
    private static final int POW_THREE_DIST = 15;

    /**
     * Serves both as the step length between frames and as the size of a sideways drift, in
     * blocks.
     */
    private static final int STARTING_DISTANCE = 2;

    public Cyclone(DragonShout plugin) {
        super(plugin);
    }

    @Override
    protected WordsOfPower buildWordsOfPower() {
        return new WordsOfPower(ChatColor.GRAY, "ven", "gaar", "nos");
    }

    @Override
    protected MagicEffect buildMagicEffect() {
        return new MagicEffect() {
            @Override
            public void runPowerOne(Player player) {
                sendCyclone(player, POW_ONE_DIST, 1);
            }

            @Override
            public void runPowerTWO(Player player) {
                sendCyclone(player, POW_TWO_DIST, 2);
            }

            @Override
            public void runPowerThree(Player player) {
                sendCyclone(player, POW_THREE_DIST, 3);
            }
        };
    }

    @Override
    protected Cooldowns buildCooldowns() {
        return new Cooldowns(30, 45, 60);
    }

    /**
     * Runs the base roar first, then adds a fire charge sound at the caster.
     */
    @Override
    protected void roar(Player player, Power power) {
        super.roar(player, power);
        player.getWorld().playSound(player.getLocation(), Sound.ITEM_FIRECHARGE_USE, 0.7f, 1.1f);
    }

    private void sendCyclone(Player player, int distance, int power) {
        Location loc = player.getLocation();
        Vector dir = loc.getDirection();

        // Each pass advances loc 2 blocks along the full 3D look direction and schedules one frame
        // with a delay of 5 * (i - 2) ticks. The first frame therefore has delay 0, and power
        // three's last frame, i = 14, runs 60 ticks later.
        for (int i = 2; i < distance; i++) {
            loc = loc.add(dir.getX() * STARTING_DISTANCE, dir.getY() * STARTING_DISTANCE, dir.getZ() * STARTING_DISTANCE);

            // past the first few steps the cyclone randomly drifts sideways
            ShoutOrientation strafeDirection = ShoutOrientation.getOrientation(dir);
            // From the fourth frame on (i > 4), there is a 25% chance of a 2-block shift one way
            // and 25% the other way, with no shift otherwise. The shift is along X when the
            // orientation is X and along Z otherwise. It changes loc itself, so the drift carries
            // into every later frame.
            double random = Math.random();
            if (i > 4) {
                if (random < 0.25D) {
                    if (strafeDirection == ShoutOrientation.X) {
                        loc.add(STARTING_DISTANCE, 0D, 0D);
                    } else {
                        loc.add(0D, 0D, STARTING_DISTANCE);
                    }
                } else if (random < 0.5D) {
                    if (strafeDirection == ShoutOrientation.X) {
                        loc.add(-STARTING_DISTANCE, 0D, 0D);
                    } else {
                        loc.add(0D, 0D, -STARTING_DISTANCE);
                    }
                }
            }
            // The copy is needed because loc keeps being changed by the next passes, and
            // spawnCycloneFrame changes its argument as well.
            Location locationFinal = loc.clone();
            Bukkit.getServer().getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {
                @Override
                public void run() {
                    spawnCycloneFrame(player, locationFinal, power);
                }
            }, 5 * (i - 2));
        }
    }

    /**
     * Draws a base puff, then one wider layer per power level stacked upward, and finally pulls
     * and lifts entities near the frame. The location argument is changed in place by every add.
     */
    private void spawnCycloneFrame(Player player, Location location, int power) {
        location.getWorld().spawnParticle(Particle.CLOUD, location, 5, 0.2, 0.1, 0.2, 0.05f);
        location.getWorld().spawnParticle(Particle.SMOKE_LARGE, location, 5, 0.2, 0.1, 0.2, 0.05f);
        for (int i = 0; i < power; i++) {
            location.add(0D, 1D, 0D);
            // The second layer, i == 1, uses a fixed 10 particles and base spread. The others use
            // 10 + 10 * (i + 1), so i = 0 gives 20 and i = 2 gives 40, with spread scaled by i +
            // 1.
            if (i == 1) {
                location.getWorld().spawnParticle(Particle.CLOUD, location, 10, 0.4, 0.2, 0.4, 0.05f);
                location.getWorld().spawnParticle(Particle.SMOKE_LARGE, location, 10, 0.4, 0.2, 0.4, 0.05f);
            } else {
                location.getWorld().spawnParticle(Particle.CLOUD, location, 10 + 10 * (1 + i), 0.4 * (i + 1), 0.2 * (i + 1), 0.4 * (i + 1), 0.05f);
                location.getWorld().spawnParticle(Particle.SMOKE_LARGE, location, 10 + 10 * (1 + i), 0.4 * (i + 1), 0.2 * (i + 1), 0.4 * (i + 1), 0.05f);
            }
        }

        // pull nearby entities into the cyclone and lift them
        for (Entity entity : getNearbyEntities(location.add(0D, 2 - power, 0D), 3 * (power) - (power - 1))) {
            // In the search above, the layer loop raised location by power blocks, and adding 2 -
            // power puts the centre 2 blocks above the frame base at every level. The radius 3p -
            // (p - 1) = 2p + 1 gives 3, 5 and 7, and the caster is never moved.
            if (entity != player) {
                // Non-living entities use 0.3. Living ones use 0.7, take 2 damage tagged with
                // THRASH_KEY, and carry GRAVITY_KEY for 4.
                double multiply = 0.3D;
                if (entity instanceof LivingEntity) {
                    multiply = 0.7D;
                    ShoutMetadata.damLiveEntWithTag((LivingEntity) entity, player, 2D, THRASH_KEY, plugin);
                    ShoutMetadata.addTempDataWithName(entity, player.getDisplayName(), 4, GRAVITY_KEY, plugin);
                }
                Vector dir = location.toVector().subtract(entity.getLocation().toVector()).normalize();
                // Velocity is zeroed, then aimed at the centre with speed 2 * multiply *
                // 1.1^power. An upward 0.2 * power is added, and the whole vector is scaled again
                // by multiply * 1.1^power. For a living entity at power one: pull 2 * 0.7 * 1.1 =
                // 1.54, plus 0.2 up, then scaled by 0.77.
                entity.setVelocity(new Vector(0, 0, 0));
                entity.setVelocity(dir.multiply(2D * multiply * Math.pow(1.1D, power)));
                Vector up = new Vector(0D, 0.2D * power, 0D);
                entity.setVelocity(entity.getVelocity().add(up).multiply(multiply * Math.pow(1.1D, power)));
            }
        }
    }

}
