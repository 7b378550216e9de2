/*
 * Multiplies the caster's attack speed for a short time and starts a repeating particle effect on
 * them. Each power level uses the same 1.5 factor, the same 15-second boost and the same
 * particles, while cooldowns rise as 30, 40 and 50. setSwingSpeed raises the attribute base and
 * schedules its restore to the attribute's default. The static reset methods set the base to a
 * fixed 4 for one or all online players.
 */
package com.pritalor.dragonshout.shout.list;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.shout.Shout;
import com.pritalor.dragonshout.shout.components.MagicEffect;
import com.pritalor.dragonshout.shout.components.WordsOfPower;
import com.pritalor.dragonshout.shout.components.cooldown.Cooldowns;
import com.pritalor.dragonshout.shout.effect.FuriousParticles;
import com.pritalor.dragonshout.util.Scheduler;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Player;

public class ElementalFury extends Shout {

    /**
     * All three levels use the same 1.5 multiplier.
     */
    private static final double POW_ONE_SPEED = 1.5D;
    private static final double POW_TWO_SPEED = 1.5D;
    private static final double POW_THREE_SPEED = 1.5D;

    /**
     * Seconds the speed boost lasts. PARTICLE_DURATION is passed to FuriousParticles, and
     * UPDATE_PERIOD is that task's timer period in ticks.
     */
    private static final int SPEED_DURATION = 15;
    private static final int PARTICLE_DURATION = 30;
    private static final int UPDATE_PERIOD = 10;

    /**
     * Writes the same fixed base of 4 as resetSpeed for every player currently online.
     */
    public static void resetSpeeds() {
        for (Player p : Bukkit.getServer().getOnlinePlayers()) {
            resetSpeed(p);
        }
    }

    public static void resetSpeed(Player player) {
        // Writes a literal 4, not the attribute's default value that setSwingSpeed restores.
        player.getAttribute(Attribute.GENERIC_ATTACK_SPEED).setBaseValue(4D);
    }

    public ElementalFury(DragonShout plugin) {
        super(plugin);
    }

    @Override
    protected WordsOfPower buildWordsOfPower() {
        return new WordsOfPower(ChatColor.GOLD, "su", "grah", "dun");
    }

    @Override
    protected MagicEffect buildMagicEffect() {
        return new MagicEffect() {
            @Override
            public void runPowerOne(Player player) {
                setSwingSpeed(player, POW_ONE_SPEED, SPEED_DURATION);

                FuriousParticles particles = new FuriousParticles(player, PARTICLE_DURATION);
                particles.runTaskTimer(plugin, 0, UPDATE_PERIOD);
            }

            @Override
            public void runPowerTWO(Player player) {
                setSwingSpeed(player, POW_TWO_SPEED, SPEED_DURATION);

                FuriousParticles particles = new FuriousParticles(player, PARTICLE_DURATION);
                particles.runTaskTimer(plugin, 0, UPDATE_PERIOD);
            }

            @Override
            public void runPowerThree(Player player) {
                setSwingSpeed(player, POW_THREE_SPEED, SPEED_DURATION);

                FuriousParticles particles = new FuriousParticles(player, PARTICLE_DURATION);
                particles.runTaskTimer(plugin, 0, UPDATE_PERIOD);
            }
        };
    }

    @Override
    protected Cooldowns buildCooldowns() {
        return new Cooldowns(30, 40, 50);
    }

    /**
     * Reads the attribute's default value, multiplies the current base by speed, and after
     * duration seconds (15 * 20 = 300 ticks) writes the default back. For example, a base of 4
     * becomes 6 for 15 s. A second cast during the boost multiplies the already raised base, 6 to
     * 9, and the first pending restore then writes the default while the second is still waiting.
     */
    private void setSwingSpeed(Player player, double speed, int duration) {
        double defaultValue = player.getAttribute(Attribute.GENERIC_ATTACK_SPEED).getDefaultValue();
        player.getAttribute(Attribute.GENERIC_ATTACK_SPEED).setBaseValue(player.getAttribute(Attribute.GENERIC_ATTACK_SPEED).getBaseValue() * speed);
        Scheduler.run(new Runnable() {
            @Override
            public void run() {
                player.getAttribute(Attribute.GENERIC_ATTACK_SPEED).setBaseValue(defaultValue);
            }
        }, 20 * duration);
    }

}
