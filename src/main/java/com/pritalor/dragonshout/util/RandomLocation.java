package com.pritalor.dragonshout.util;

import org.bukkit.Location;

/**
 * New locations up to radius away from the given one on each axis named.
 */
public class RandomLocation {

    public static Location getNear_2D(Location location, int radius) {
        return location.clone().add(offset(radius), 0, offset(radius));
    }

    public static Location getNear_3D(Location location, int radius) {
        return location.clone().add(offset(radius), offset(radius), offset(radius));
    }

    private static double offset(int radius) {
        return (Math.random() * 2 - 1) * radius;
    }

}
