package com.pritalor.dragonshout.util;

import com.pritalor.dragonshout.DragonShout;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * Metadata tags that let DeathListener and the shouts tell what a shout did to an entity.
 */
public class ShoutMetadata {

    /**
     * The tag stands only while the damage is dealt, so DeathListener sees it during the death
     * that damage causes.
     */
    public static void damLiveEntWithTag(LivingEntity livingEntity, Player player, double damage, String key, DragonShout plugin) {
        livingEntity.setMetadata(key, new FixedMetadataValue(plugin, true));
        livingEntity.damage(damage, player);
        livingEntity.removeMetadata(key, plugin);
    }

    /**
     * Burns for seconds * 20 fire ticks, tagged with the shouter's name for as long.
     */
    public static void burnLiveEntWithName(LivingEntity livingEntity, String name, int seconds, String key, DragonShout plugin) {
        livingEntity.setFireTicks(seconds * 20);
        addTempDataWithName(livingEntity, name, seconds, key, plugin);
    }

    public static void addTempDataWithName(Entity entity, String name, int seconds, String key, DragonShout plugin) {
        entity.setMetadata(key, new FixedMetadataValue(plugin, name));
        removeDataLater(entity, seconds, key, plugin);
    }

    public static void addTempData(Entity entity, int seconds, String key, DragonShout plugin) {
        addData(entity, key, plugin);
        removeDataLater(entity, seconds, key, plugin);
    }

    public static void addData(Entity entity, String key, DragonShout plugin) {
        entity.setMetadata(key, new FixedMetadataValue(plugin, true));
    }

    /**
     * Each tag schedules its own removal, so an earlier, shorter tag can remove a later one.
     */
    private static void removeDataLater(Entity entity, int seconds, String key, DragonShout plugin) {
        Scheduler.run(new Runnable() {
            @Override
            public void run() {
                entity.removeMetadata(key, plugin);
            }
        }, seconds * 20);
    }

}
