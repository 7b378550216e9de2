package com.pritalor.dragonshout.shout.list;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.shout.Shout;
import com.pritalor.dragonshout.shout.components.MagicEffect;
import com.pritalor.dragonshout.shout.components.WordsOfPower;
import com.pritalor.dragonshout.shout.components.cooldown.Cooldowns;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Sprint shout: launches the caster forward along the horizontal look direction, farther with
 * each power.
 */
public class WhirlwindSprint extends Shout {

    /**
     * Horizontal speed of the launch, in blocks per tick.
     */
    private static final double POW_ONE_SPEED = 1.5D;
    private static final double POW_TWO_SPEED = 2.5D;
    private static final double POW_THREE_SPEED = 3.5D;

    /**
     * A small lift, so the launch is not lost to ground friction at once.
     */
    private static final double LIFT = 0.3D;

    public WhirlwindSprint(DragonShout plugin) {
        super(plugin);
    }

    @Override
    protected WordsOfPower buildWordsOfPower() {
        return new WordsOfPower(ChatColor.WHITE, "wuld", "nah", "kest");
    }

    @Override
    protected MagicEffect buildMagicEffect() {
        return new MagicEffect() {
            @Override
            public void runPowerOne(Player player) {
                sprint(player, POW_ONE_SPEED);
            }

            @Override
            public void runPowerTWO(Player player) {
                sprint(player, POW_TWO_SPEED);
            }

            @Override
            public void runPowerThree(Player player) {
                sprint(player, POW_THREE_SPEED);
            }
        };
    }

    @Override
    protected Cooldowns buildCooldowns() {
        return new Cooldowns(20, 25, 30);
    }

    private void sprint(Player player, double speed) {
        // Only yaw is used, so looking up or down does not change the launch. Yaw 0 faces +Z and
        // yaw 90 faces -X.
        double yaw = Math.toRadians(player.getLocation().getYaw());
        player.setVelocity(new Vector(-Math.sin(yaw) * speed, LIFT, Math.cos(yaw) * speed));
    }

}
