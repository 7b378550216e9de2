package com.pritalor.dragonshout.dova.entities;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.dova.Dova;
import com.pritalor.dragonshout.dova.util.CustomSpawn;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Bat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * The two carriers a dragon rides: a bat while it flies and a wolf while it walks. Only the
 * current one carries the anatomy.
 */
public class Transportation {

    /**
     * Shared by every dragon. Entries are removed only in destroy.
     */
    private static Set<UUID> transporters = new HashSet<UUID>();

    public static boolean isTransporter(Entity entity) {
        return transporters.contains(entity.getUniqueId());
    }

    private Bat floating;
    private LivingEntity walking;
    private LivingEntity current;

    public Transportation(Location location) {
        floating = (Bat) spawnCarrier(location, EntityType.BAT);
        walking = spawnCarrier(location, EntityType.WOLF);
        current = floating;
    }

    /**
     * Made invisible before it is tagged, since potion effects on nonHitBoxComponent entities are
     * cancelled.
     */
    private LivingEntity spawnCarrier(Location location, EntityType type) {
        LivingEntity carrier = (LivingEntity) CustomSpawn.spawn(location, type);
        CustomSpawn.makeInvisible(carrier);
        carrier.setSilent(true);
        carrier.setMetadata("nonHitBoxComponent", new FixedMetadataValue(DragonShout.plugin, true));
        carrier.setMetadata("noFire", new FixedMetadataValue(DragonShout.plugin, true));
        transporters.add(carrier.getUniqueId());
        return carrier;
    }

    public Bat getFloating() {
        return floating;
    }

    public LivingEntity getCurrentTransporter() {
        return current;
    }

    /**
     * Brings the idle carrier to the current one and moves the anatomy over to it.
     */
    public void toggleMode(Dova dova) {
        LivingEntity next = current == floating ? walking : floating;
        next.teleport(current.getLocation());
        current.eject();
        dova.getAnatomy().setVehicle(next);
        current = next;
    }

    public void destroyComponents() {
        destroy(floating);
        destroy(walking);
    }

    private void destroy(Entity entity) {
        transporters.remove(entity.getUniqueId());
        entity.remove();
    }

}
