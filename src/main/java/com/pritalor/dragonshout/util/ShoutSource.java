package com.pritalor.dragonshout.util;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;

public class ShoutSource {

    /**
     * The living entity behind a hit: a projectile's living shooter, else the entity itself if it
     * lives, else null.
     */
    public static LivingEntity liveRoot(Entity entity) {
        if (entity instanceof Projectile && ((Projectile) entity).getShooter() instanceof LivingEntity) {
            return (LivingEntity) ((Projectile) entity).getShooter();
        }
        if (entity instanceof LivingEntity) {
            return (LivingEntity) entity;
        }
        return null;
    }

}
