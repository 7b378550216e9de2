package com.pritalor.dragonshout.dova.util;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.util.Vector;

public class KnockBack {

    /**
     * Sets the target's velocity to a horizontal push of the given strength straight away from
     * the source, plus a lift of 0.2.
     */
    public static void applyKnockback(LivingEntity target, Entity source, double strength) {
        Location from = source.getLocation();
        Location to = target.getLocation();
        Vector push = new Vector(to.getX() - from.getX(), 0, to.getZ() - from.getZ()).normalize().multiply(strength);
        target.setVelocity(push.add(new Vector(0, 0.2, 0)));
    }

}
