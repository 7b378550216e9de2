/*
 * Defines a shout that makes the caster invisible for 8, 13 or 18 seconds, depending on the power
 * level, with cooldowns of 30, 40 and 50. All three levels go through becomeEthereal. It applies
 * the invisibility potion, tags the player with temporary metadata under ETH_KEY for the same
 * number of seconds, and starts a repeating particle task for that span.
 */
package com.pritalor.dragonshout.shout.list;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.shout.Shout;
import com.pritalor.dragonshout.shout.components.MagicEffect;
import com.pritalor.dragonshout.shout.components.WordsOfPower;
import com.pritalor.dragonshout.shout.components.cooldown.Cooldowns;
import com.pritalor.dragonshout.shout.effect.EthericParticles;
import com.pritalor.dragonshout.util.ShoutMetadata;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class BecomeEthereal extends Shout {

    /**
     * Metadata key that becomeEthereal attaches to the caster for the effect's duration; it is
     * public, so code outside this class can refer to it.
     */
    public static final String ETH_KEY = "feimETH";

    private static final int POW_ONE_DURATION = 8;
    private static final int POW_TWO_DURATION = 13;
    private static final int POW_THREE_DURATION = 18;

    /**
     * Seconds between particle updates; multiplied by 20 to give the timer period in ticks.
     */
    private static final int PARTICLE_UPDATE_RATE = 1;

    private final DragonShout plugin;

    public BecomeEthereal(DragonShout plugin) {
        super(plugin);
        this.plugin = plugin;
    }

    @Override
    protected WordsOfPower buildWordsOfPower() {
        return new WordsOfPower(ChatColor.BLUE, "feim", "zii", "gron");
    }

    @Override
    protected MagicEffect buildMagicEffect() {
        return new MagicEffect() {
            @Override
            public void runPowerOne(Player player) {
                becomeEthereal(player, POW_ONE_DURATION);
            }
            @Override
            public void runPowerTWO(Player player) {
                becomeEthereal(player, POW_TWO_DURATION);
            }
            @Override
            public void runPowerThree(Player player) {
                becomeEthereal(player, POW_THREE_DURATION);
            }
        };
    }

    @Override
    protected Cooldowns buildCooldowns() {
        return new Cooldowns(30, 40, 50);
    }

    private void becomeEthereal(Player player, int duration) {
        // Durations are in seconds and become ticks at 20 per second, so power one gives 8 * 20 =
        // 160 ticks. Amplifier 0 is the base level, and both flags are false, so the potion shows
        // no ambient or swirl particles.
        player.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, 20 * duration, 0, false, false));
        ShoutMetadata.addTempData(player, duration, ETH_KEY, plugin);
        // Starts with no delay and repeats every 20 ticks; the duration is handed to
        // EthericParticles, and no reference to the task is kept here.
        new EthericParticles(player, duration).runTaskTimer(plugin, 0, 20L * PARTICLE_UPDATE_RATE);
    }

}
