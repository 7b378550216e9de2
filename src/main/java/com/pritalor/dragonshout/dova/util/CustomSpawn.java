package com.pritalor.dragonshout.dova.util;

import com.pritalor.dragonshout.dova.Dova;
import com.pritalor.dragonshout.dova.theme.DovaTheme;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Spawning for the plug-in's own mobs, which DovaListener.onSpawn must leave alone.
 */
public class CustomSpawn {

    /**
     * Holds a location only while spawn() spawns there, so the spawn event can tell it apart.
     */
    public static List<Location> locations = new ArrayList<>();
    public static boolean spawningDova = false;

    public static Entity spawn(Location location, EntityType type) {
        locations.add(location);
        Entity entity = location.getWorld().spawnEntity(location, type);
        locations.remove(location);
        return entity;
    }

    /**
     * Call it before the entity is tagged nonHitBoxComponent: DovaListener cancels potion effects
     * on those.
     */
    public static void makeInvisible(LivingEntity entity) {
        entity.addPotionEffect(new PotionEffect(PotionEffectType.INVISIBILITY, Integer.MAX_VALUE, 0, false, false));
    }

    public static Dova spawnDova(DovaTheme theme, Location location) {
        spawningDova = true;
        Dova dova = new Dova(theme, location);
        spawningDova = false;
        return dova;
    }

}
