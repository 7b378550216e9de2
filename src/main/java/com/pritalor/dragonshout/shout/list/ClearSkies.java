/*
 * Clears an active storm in the caster's world for a time that depends on the power level, then
 * lets the storm resume with whatever time it had left. ServerWeather, obtained from the plugin,
 * reports whether a storm is present and whether it is a magic storm. A magic storm shortens the
 * clear spell to the "hindered" durations. Power three ends an ordinary storm outright, with no
 * return scheduled, and the cooldowns are 5, 10 and 15.
 */
package com.pritalor.dragonshout.shout.list;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.shout.Shout;
import com.pritalor.dragonshout.shout.components.MagicEffect;
import com.pritalor.dragonshout.shout.components.WordsOfPower;
import com.pritalor.dragonshout.shout.components.cooldown.Cooldowns;
import com.pritalor.dragonshout.shout.effect.ServerWeather;
import com.pritalor.dragonshout.util.Scheduler;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class ClearSkies extends Shout {

    /**
     * Seconds of clear sky per level. The HINDERED values apply while serverWeather reports a
     * magic storm, and level three has no ordinary value because it ends an ordinary storm without
     * a timer.
     */
    private static final int POW_ONE_CLEAR_DURATION = 20;
    private static final int POW_ONE_HINDERED_CLEAR_DURATION = 3;
    private static final int POW_TWO_CLEAR_DURATION = 40;
    private static final int POW_TWO_HINDERED_CLEAR_DURATION = 6;
    private static final int POW_THREE_HINDERED_CLEAR_DURATION = 9;

    private final DragonShout plugin;
    private final ServerWeather serverWeather;

    public ClearSkies(DragonShout plugin) {
        super(plugin);
        this.plugin = plugin;
        this.serverWeather = plugin.getServerWeather();
    }

    @Override
    protected WordsOfPower buildWordsOfPower() {
        return new WordsOfPower(ChatColor.DARK_AQUA, "lok", "vah", "koor");
    }

    @Override
    protected MagicEffect buildMagicEffect() {
        return new MagicEffect() {
            @Override
            public void runPowerOne(Player player) {
                World world = player.getWorld();
                // Acts only when the world currently has a storm; otherwise this level does
                // nothing.
                if (serverWeather.hasStorm(world)) {
                    if (!serverWeather.isMagicStorm()) {
                        clearSkies(world, POW_ONE_CLEAR_DURATION);
                    } else {
                        clearSkies(world, POW_ONE_HINDERED_CLEAR_DURATION);
                    }
                }
            }

            @Override
            public void runPowerTWO(Player player) {
                World world = player.getWorld();
                if (serverWeather.hasStorm(world)) {
                    if (!serverWeather.isMagicStorm()) {
                        clearSkies(world, POW_TWO_CLEAR_DURATION);
                    } else {
                        clearSkies(world, POW_TWO_HINDERED_CLEAR_DURATION);
                    }
                }
            }

            @Override
            public void runPowerThree(Player player) {
                World world = player.getWorld();
                if (serverWeather.hasStorm(world)) {
                    if (!serverWeather.isMagicStorm()) {
                        // Ends the storm through serverWeather, and no task is scheduled to bring
                        // it back.
                        serverWeather.setStorm(world, false);
                    } else {
                        clearSkies(world, POW_THREE_HINDERED_CLEAR_DURATION);
                    }
                }
            }
        };
    }

    @Override
    protected Cooldowns buildCooldowns() {
        return new Cooldowns(5, 10, 15);
    }

    /**
     * Converts the storm's remaining ticks to whole seconds by integer division, then clears the
     * weather. If the storm would outlast the clear spell, it is restarted after clearSkyDuration
     * seconds with the leftover time. For example, 1000 ticks is 50 s; with 20 s of clear sky the
     * storm returns after 400 ticks with (50 - 20) * 20 = 600 ticks. A storm with 20 s or less
     * remaining is not restarted.
     */
    private void clearSkies(World world, int clearSkyDuration) {
        int stormDuration = serverWeather.getDuration(world) / 20;
        world.setStorm(false);
        // bring the storm back for whatever time it had left
        if (stormDuration - clearSkyDuration > 0) {
            Scheduler.run(new Runnable() {
                @Override
                public void run() {
                    serverWeather.setStorm(world, true);
                    serverWeather.setDuration(world, (stormDuration - clearSkyDuration) * 20);
                }
            }, 20 * clearSkyDuration);
        }
    }

}
