package com.pritalor.dragonshout.shout.effect;

import org.bukkit.World;

/**
 * Whether a magic storm (StormCall) is on, and a world's own weather, with durations in ticks.
 * DragonShout makes the one instance.
 */
public class ServerWeather {

    private boolean magicStorm = false;

    public void setMagicStorm(boolean magicStorm) {
        this.magicStorm = magicStorm;
    }

    public boolean isMagicStorm() {
        return magicStorm;
    }

    public boolean hasStorm(World world) {
        return world.hasStorm();
    }

    public void setStorm(World world, boolean storm) {
        world.setStorm(storm);
    }

    public int getDuration(World world) {
        return world.getWeatherDuration();
    }

    public void setDuration(World world, int duration) {
        world.setWeatherDuration(duration);
    }

}
