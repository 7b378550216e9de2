// Stand-in for the Bukkit API: an entity (stubserver.EntityState holds its state behind a proxy).
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.metadata.Metadatable;
import org.bukkit.util.Vector;

public interface Entity extends Metadatable, CommandSender {
    Location getLocation();

    void setVelocity(Vector velocity);

    Vector getVelocity();

    double getHeight();

    World getWorld();

    boolean teleport(Location location);

    List<Entity> getNearbyEntities(double x, double y, double z);

    int getEntityId();

    void setFireTicks(int ticks);

    int getFireTicks();

    void remove();

    boolean isDead();

    boolean isValid();

    boolean addPassenger(Entity passenger);

    boolean isEmpty();

    boolean eject();

    UUID getUniqueId();

    EntityDamageEvent getLastDamageCause();

    EntityType getType();

    boolean isInsideVehicle();

    Entity getVehicle();

    void setCustomNameVisible(boolean flag);

    void setCustomName(String name);

    void setSilent(boolean flag);

    boolean isInvulnerable();
}
