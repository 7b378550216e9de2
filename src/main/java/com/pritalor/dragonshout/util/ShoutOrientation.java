package com.pritalor.dragonshout.util;

import org.bukkit.util.Vector;

public enum ShoutOrientation {

    X,
    Z;

    /**
     * The sideways axis of a direction: X when it runs mostly along Z, Z otherwise.
     */
    public static ShoutOrientation getOrientation(Vector direction) {
        return Math.abs(direction.getZ()) > Math.abs(direction.getX()) ? X : Z;
    }

}
