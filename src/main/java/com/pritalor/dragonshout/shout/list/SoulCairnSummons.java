/*
 * Summons Minion entities for the caster for a limited time. Each power level computes a point 3
 * ahead along the look direction and 3 below the caster's feet and plays a cave sound there. It
 * then hands that point to spawnMinionHorde with a duration, count and spread of 20/2/1, 40/4/2 or
 * 60/6/3. spawnMinionHorde places each minion at a random spot around the point. spawnMinion
 * schedules that minion's removal, together with its mount, once its time is up.
 */
package com.pritalor.dragonshout.shout.list;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.magiccreature.list.Minion;
import com.pritalor.dragonshout.shout.Shout;
import com.pritalor.dragonshout.shout.components.MagicEffect;
import com.pritalor.dragonshout.shout.components.WordsOfPower;
import com.pritalor.dragonshout.shout.components.cooldown.Cooldowns;
import com.pritalor.dragonshout.util.RandomLocation;
import com.pritalor.dragonshout.util.Scheduler;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class SoulCairnSummons extends Shout {

    // Word Power
    private static final int POW_ONE_DURATION = 20;
    private static final int POW_ONE_MINION_COUNT = 2;
    private static final int POW_ONE_HORDE_RADIUS = 1;

    private static final int POW_TWO_DURATION = 40;
    private static final int POW_TWO_MINION_COUNT = 4;
    private static final int POW_TWO_HORDE_RADIUS = 2;

    private static final int POW_THREE_DURATION = 60;
    private static final int POW_THREE_MINION_COUNT = 6;
    private static final int POW_THREE_HORDE_RADIUS = 3;

    public SoulCairnSummons(DragonShout plugin) {
        super(plugin);
    }

    @Override
    protected WordsOfPower buildWordsOfPower() {
        return new WordsOfPower(ChatColor.DARK_PURPLE, "diil", "qoth", "zaam");
    }

    @Override
    protected MagicEffect buildMagicEffect() {
        return new MagicEffect() {
            @Override
            public void runPowerOne(Player player) {
                Location playerLocation = player.getLocation();
                Vector direction = playerLocation.getDirection();
                // The x and z offsets are three times the look direction, whose horizontal part
                // shrinks as the pitch steepens; looking straight down puts the point directly
                // below the caster at y - 3.
                Location location = new Location(player.getWorld(), playerLocation.getX() + 3 * direction.getX(), player.getLocation().getY() - 3, playerLocation.getZ() + 3 * direction.getZ());
                // The sound plays at the spawn point, not at the caster.
                location.getWorld().playSound(location, Sound.AMBIENT_CAVE, 1f, 1f);
                spawnMinionHorde(player, POW_ONE_DURATION, location, POW_ONE_MINION_COUNT, POW_ONE_HORDE_RADIUS);
            }

            @Override
            public void runPowerTWO(Player player) {
                Location playerLocation = player.getLocation();
                Vector direction = playerLocation.getDirection();
                Location location = new Location(player.getWorld(), playerLocation.getX() + 3 * direction.getX(), player.getLocation().getY() - 3, playerLocation.getZ() + 3 * direction.getZ());
                location.getWorld().playSound(location, Sound.AMBIENT_CAVE, 1f, 1f);
                spawnMinionHorde(player, POW_TWO_DURATION, location, POW_TWO_MINION_COUNT, POW_TWO_HORDE_RADIUS);
            }

            @Override
            public void runPowerThree(Player player) {
                Location playerLocation = player.getLocation();
                Vector direction = playerLocation.getDirection();
                Location location = new Location(player.getWorld(), playerLocation.getX() + 3 * direction.getX(), player.getLocation().getY() - 3, playerLocation.getZ() + 3 * direction.getZ());
                location.getWorld().playSound(location, Sound.AMBIENT_CAVE, 1f, 1f);
                spawnMinionHorde(player, POW_THREE_DURATION, location, POW_THREE_MINION_COUNT, POW_THREE_HORDE_RADIUS);
            }
        };
    }

    @Override
    protected Cooldowns buildCooldowns() {
        return new Cooldowns(60, 120, 180);
    }

    //IMPLE

    private void spawnMinionHorde(Player owner, int duration, Location center, int minionCount, int radius) {
        // Every minion gets its own random point from getNear_2D around the same center, using
        // radius as the spread, and each gets its own removal task.
        for (int i = 0; i < minionCount; i++) {
            spawnMinion(RandomLocation.getNear_2D(center, radius), owner, duration);
        }
    }


    private void spawnMinion(Location location, Player player, int seconds) {
        Minion minion = new Minion(plugin, player, location);
        // The removal delay is 20 * seconds: 400 for power one's 20 and 1200 for power three's 60.
        Scheduler.run(new Runnable() {
            @Override
            public void run() {
                // The mount is deleted first, and only if present and not already deleted, so a
                // mount removed earlier is not deleted twice.
                if (minion.hasMount) {
                    if (!minion.getMount().isDeleted()) {
                        minion.getMount().delete();
                    }
                }
                // The same guard covers the minion itself, which may already be gone when the task
                // runs.
                if (!minion.isDeleted()) {
                    minion.delete();
                }
            }
        }, (20 * seconds));
    }


}
