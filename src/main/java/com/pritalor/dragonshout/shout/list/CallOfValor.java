/*
 * Summons a helper creature a few blocks in front of the caster and removes it after a fixed time.
 * Power one summons a NobleBlaze, power two a NobleIllusioner and power three a NobleGolem. Each
 * creature gets its own delayed removal task, and the cooldown is 180 at every level.
 */
package com.pritalor.dragonshout.shout.list;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.magiccreature.MagicCreature;
import com.pritalor.dragonshout.magiccreature.list.NobleBlaze;
import com.pritalor.dragonshout.magiccreature.list.NobleGolem;
import com.pritalor.dragonshout.magiccreature.list.NobleIllusioner;
import com.pritalor.dragonshout.shout.Shout;
import com.pritalor.dragonshout.shout.components.MagicEffect;
import com.pritalor.dragonshout.shout.components.WordsOfPower;
import com.pritalor.dragonshout.shout.components.cooldown.Cooldowns;
import com.pritalor.dragonshout.util.Scheduler;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class CallOfValor extends Shout {

    /**
     * Seconds a summoned creature stays; startTimer turns this into 60 * 20 = 1200 ticks.
     */
    private static final int HERO_ASSIST_DURATION = 60;

    public CallOfValor(DragonShout plugin) {
        super(plugin);
    }

    @Override
    protected WordsOfPower buildWordsOfPower() {
        return new WordsOfPower(ChatColor.DARK_AQUA, "hun", "kaal", "zoor");
    }

    @Override
    protected MagicEffect buildMagicEffect() {
        return new MagicEffect() {
            @Override
            public void runPowerOne(Player player) {
                // The creature is built three blocks ahead of the caster, and its removal timer
                // starts right after construction.
                MagicCreature hero = new NobleBlaze(plugin, player, groundInFrontOfPlayer(player, 3));
                startTimer(hero);
            }

            @Override
            public void runPowerTWO(Player player) {
                MagicCreature hero = new NobleIllusioner(plugin, player, groundInFrontOfPlayer(player, 3));
                startTimer(hero);
            }

            @Override
            public void runPowerThree(Player player) {
                MagicCreature hero = new NobleGolem(plugin, player, groundInFrontOfPlayer(player, 3));
                startTimer(hero);
            }
        };
    }

    @Override
    protected Cooldowns buildCooldowns() {
        return new Cooldowns(180, 180, 180);
    }

    /**
     * Schedules the hero's removal after the assist duration. The isDeleted check skips a creature
     * that was already deleted before the timer fires, so delete is not called on it a second
     * time.
     */
    private void startTimer(MagicCreature hero) {
        Scheduler.run(new Runnable() {
            @Override
            public void run() {
                if (!hero.isDeleted()) {
                    hero.delete();
                }
            }
        }, 20 * HERO_ASSIST_DURATION);
    }

    /**
     * Only X and Z are offset by the look direction, so the point stays at the player's own
     * height. Facing along +X at level pitch gives a direction of (1, 0, 0) and a spot 3 blocks
     * along +X. Looking steeply up or down shrinks the horizontal part of the direction, which
     * brings the spot closer than distance.
     */
    private Location groundInFrontOfPlayer(Player player, int distance) {
        Vector dir = player.getLocation().getDirection();
        return player.getLocation().add(dir.getX() * distance, 0, dir.getZ() * distance);
    }

}
