/*
 * Raises a magic storm that strikes living entities near the caster with lightning. conjureStorm
 * turns on the world storm and ServerWeather's magic storm flag for duration * 20 and schedules
 * the storm's end. It then calls runStrikes, which schedules a strike every 4 from 1 up to the
 * duration, each delay multiplied by 20. The activeStorms counter is shared by all casts of this
 * instance: each cast raises it and each ending task lowers it, and the flag stays on until it
 * reaches zero. Each strike checks the flag and that the caster is online.
 */
package com.pritalor.dragonshout.shout.list;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.shout.Shout;
import com.pritalor.dragonshout.shout.components.MagicEffect;
import com.pritalor.dragonshout.shout.components.WordsOfPower;
import com.pritalor.dragonshout.shout.components.cooldown.Cooldowns;
import com.pritalor.dragonshout.shout.effect.ServerWeather;
import com.pritalor.dragonshout.util.Scheduler;
import com.pritalor.dragonshout.util.ShoutMetadata;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

public class StormCall extends Shout {

    public static final String STRIKE_KEY = "strunHit";
    public static final String IGNITE_KEY = "strunFire";

    // Word Power
    private static final int POW_ONE_DURATION = 30;
    private static final int POW_TWO_DURATION = 60;
    private static final int POW_THREE_DURATION = 90;

    private static final int DAMAGE = 10;

    private final ServerWeather serverWeather;
    // Casts still running, so the magic storm ends only with the last of them.
    private int activeStorms = 0;

    public StormCall(DragonShout plugin) {
        super(plugin);
        this.serverWeather = plugin.getServerWeather();
    }

    @Override
    protected WordsOfPower buildWordsOfPower() {
        return new WordsOfPower(ChatColor.DARK_GRAY, "strun", "bah", "qo");
    }

    @Override
    protected MagicEffect buildMagicEffect() {
        return new MagicEffect() {
            @Override
            public void runPowerOne(Player player) {
                conjureStorm(player, POW_ONE_DURATION);
            }

            @Override
            public void runPowerTWO(Player player) {
                conjureStorm(player, POW_TWO_DURATION);
            }

            @Override
            public void runPowerThree(Player player) {
                conjureStorm(player, POW_THREE_DURATION);
            }
        };
    }

    @Override
    protected Cooldowns buildCooldowns() {
        return new Cooldowns(150, 240, 400);
    }

    //IMPLE

    private void conjureStorm(final Player player, final int duration) {
        player.sendMessage(ChatColor.DARK_GRAY + "You conjured a magic storm!");
        // The weather as it stood before the cast is read before setStorm and setDuration change
        // it, so it can be restored later.
        final int oldDuration = player.getWorld().getWeatherDuration();
        final boolean wasStrom = player.getWorld().hasStorm();
        activeStorms++;
        serverWeather.setMagicStorm(true);
        serverWeather.setStorm(player.getWorld(), true);
        serverWeather.setDuration(player.getWorld(), duration * 20);

        Scheduler.run(new Runnable() {
            @Override
            public void run() {
                // Clearing the flag stops any strike still pending. It stays set while another
                // cast is running, so that cast keeps its strikes.
                serverWeather.setMagicStorm(--activeStorms > 0);
                // Restores the earlier storm with the time it had left beyond this cast: 3000
                // before a 30-second cast leaves 3000 - 600 = 2400. If the world was clear, or the
                // old storm would already have ended, nothing is set here.
                if (wasStrom && oldDuration - (duration * 20) > 0) {
                    player.getWorld().setStorm(true);
                    player.getWorld().setWeatherDuration(oldDuration - (duration * 20));
                }
            }
        }, duration * 20);

        // A single Random is shared by all strikes of this cast.
        final Random random = new Random();
        runStrikes(player, duration, random);

    }

    private void runStrikes(final Player player, final int duration, final Random random) {
        // Delays are 1, 5, 9 and so on below duration, times 20: 30 gives 8 strikes, 60 gives 15
        // and 90 gives 23.
        for (int i = 1; i < duration; i += 4) {
            Scheduler.run(new Runnable() {
                @Override
                public void run() {
                    if (player.isOnline()) {
                        if (serverWeather.isMagicStorm()) {
                            ArrayList<LivingEntity> strikableEnts = new ArrayList<LivingEntity>();
                            for (Entity e : player.getNearbyEntities(30.0, 15.0, 30.0)) {
                                // Invulnerable entities and those with nonHitBoxComponent metadata
                                // are never chosen as the main victim.
                                if ((e instanceof LivingEntity) && !e.isInvulnerable() && !e.hasMetadata("nonHitBoxComponent")) {
                                    strikableEnts.add((LivingEntity) e);
                                }
                            }

                            if (strikableEnts.size() > 0) {
                                LivingEntity vic = pickEntity(strikableEnts, random);
                                vic.getWorld().strikeLightningEffect(vic.getLocation());
                                ShoutMetadata.damLiveEntWithTag(vic, player, DAMAGE, STRIKE_KEY, plugin);
                                ShoutMetadata.burnLiveEntWithName(vic, player.getDisplayName(), 4, IGNITE_KEY, plugin);
                                // Living entities within 1 block of the victim take the same
                                // damage and 4 of burning as splash.
                                for (Entity nearVic : vic.getNearbyEntities(1.0D, 1.0D, 1.0D)) {
                                    if ((nearVic instanceof LivingEntity)) {
                                        ShoutMetadata.damLiveEntWithTag((LivingEntity) nearVic, player, DAMAGE, STRIKE_KEY, plugin);
                                        ShoutMetadata.burnLiveEntWithName((LivingEntity) nearVic, player.getDisplayName(), 4, IGNITE_KEY, plugin);
                                    }
                                }

                            }
                        }
                    }
                }
            }, i * 20);
        }
    }

    /**
     * The caller must pass a non-empty list, since nextInt(0) throws; runStrikes calls this only
     * when strikableEnts has entries.
     */
    private LivingEntity pickEntity(List<LivingEntity> entities, Random random) {
        return entities.get(random.nextInt(entities.size()));
    }

}
