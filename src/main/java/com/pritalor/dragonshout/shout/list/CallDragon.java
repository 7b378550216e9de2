/*
 * Declares a shout with dark gray words of power and cooldowns of 5, 5 and 300 for its three power
 * levels. Its three effect handlers have empty bodies, so nothing in this class runs when it is
 * cast.
 */
package com.pritalor.dragonshout.shout.list;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.shout.Shout;
import com.pritalor.dragonshout.shout.components.MagicEffect;
import com.pritalor.dragonshout.shout.components.WordsOfPower;
import com.pritalor.dragonshout.shout.components.cooldown.Cooldowns;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class CallDragon extends Shout {

    public CallDragon(DragonShout plugin) {
        super(plugin);
    }

    @Override
    protected WordsOfPower buildWordsOfPower() {
        return new WordsOfPower(ChatColor.DARK_GRAY, "od", "ah", "viing");
    }

    @Override
    protected MagicEffect buildMagicEffect() {
        return new MagicEffect() {
            @Override
            public void runPowerOne(Player player) {

            }
            @Override
            public void runPowerTWO(Player player) {

            }
            @Override
            public void runPowerThree(Player player) {

            }
        };
    }

    @Override
    protected Cooldowns buildCooldowns() {
        // Cooldowns are listed per power level in order one, two, three, the same order every
        // shout in this package uses.
        return new Cooldowns(5, 5, 300);
    }
}
