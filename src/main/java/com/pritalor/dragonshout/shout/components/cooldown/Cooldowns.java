package com.pritalor.dragonshout.shout.components.cooldown;

import com.pritalor.dragonshout.shout.components.Power;

/**
 * A shout's cooldown in seconds at each power. NO_POWER has none.
 */
public class Cooldowns {

    private final int[] seconds;

    public Cooldowns(int one, int two, int three) {
        this.seconds = new int[] {0, one, two, three};
    }

    public int getCooldown(Power power) {
        return seconds[power.getWordNum()];
    }

}
