/*
 * Decides whether a player may use a shout or power. validateCommand asks the plugin's cooldown
 * manager about the player first, then treats any power other than NO_POWER as unlocked.
 * validatePower compares the word counts of the player's unlocked power and the requested one.
 */
package com.pritalor.dragonshout.validation;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.shout.components.Power;

import org.bukkit.entity.Player;

public class CommandValidation {

    private final DragonShout plugin;

    public CommandValidation(DragonShout plugin) {
        this.plugin = plugin;
    }

    /**
     * Validate the command request.
     *
     * @param player  player sending the command
     * @param command command being requested
     * @return status of the validation
     */
    public ShoutStatus validateCommand(Player player, Power command) {
        // Cooldown is checked first, so a player on cooldown gets ON_COOLDOWN even when the shout
        // is also locked.
        if (isCoolingDown(player)) {
            return ShoutStatus.ON_COOLDOWN;
        }
        if (isUnlocked(command)) {
            return ShoutStatus.APPROVED;
        }
        return ShoutStatus.NOT_UNLOCKED;
    }

    public PowerStatus validatePower(Power unlockedPower, Power requestedPower) {
        if (requestedPower == null) {
            return PowerStatus.INVALID_POWER;
        }
        // Equal counts pass: with 2 words unlocked, a request for 2 words is UNLOCKED and a
        // request for 3 is LOCKED.
        if (unlockedPower.getWordNum() >= requestedPower.getWordNum()) {
            return PowerStatus.UNLOCKED;
        }
        return PowerStatus.LOCKED;
    }

    private boolean isCoolingDown(Player player) {
        return plugin.getCooldownManager().isOnCooldown(player);
    }

    private boolean isUnlocked(Power command) {
        return command != Power.NO_POWER;
    }

}
