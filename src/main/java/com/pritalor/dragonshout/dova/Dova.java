/*
 * Represents one spawned dragon, built from a DovaTheme and a spawn location, and registers it in
 * a static UUID map so other code can find it with fromID. The constructor wires the theme's
 * attacks, head, wings and scales together with a new Transportation and DovaAnatomy. It mounts
 * the anatomy on the transport's floating entity, then starts a DovaLife task that drives the
 * dragon each tick. The calm, frozen, frosted and hurting flags are set by effect methods and
 * cleared by delayed scheduler tasks, and DovaLife reads them. remove unregisters the dragon and
 * destroys the entities of both components.
 */
package com.pritalor.dragonshout.dova;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.dova.attacks.Attacks;
import com.pritalor.dragonshout.dova.entities.DovaAnatomy;
import com.pritalor.dragonshout.dova.entities.Transportation;
import com.pritalor.dragonshout.dova.heads.DovaHead;
import com.pritalor.dragonshout.dova.scales.DovaScales;
import com.pritalor.dragonshout.dova.theme.DovaTheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitRunnable;

public class Dova {

    /**
     * Entries are added in the constructor and removed only by remove, so a lookup for a removed
     * dragon returns null.
     */
    private static Map<UUID, Dova> IDToDova = new HashMap<>();
    public static Dova fromID(UUID ID) {
        return IDToDova.get(ID);
    }

    private UUID ID;

    private DovaLife life;
    private DovaHead head;
    private ItemStack wings;
    private DovaScales scales;
    private DovaAnatomy anatomy;
    private Attacks attacks;
    private Transportation transportation;

    private boolean calm = false;
    private boolean frozen = false;
    private boolean frosted = false;
    private boolean hurting = false;
    private DovaTheme.DovaThemeType type;

    public Dova(DovaTheme theme, Location location) {
        this.ID = UUID.randomUUID();
        this.attacks = theme.getAttacks();
        this.head = theme.getHead();
        this.wings = theme.getWings();
        this.scales = theme.getScales();
        this.transportation = new Transportation(location);

        this.anatomy = new DovaAnatomy(location, ID, theme);
        anatomy.setVehicle(transportation.getFloating());

        IDToDova.put(ID, this);

        // The life task is built after attacks, anatomy and transportation are set, because its
        // constructor reads all three from this dragon.
        this.life = new DovaLife(this);
        life.start();

        this.type = theme.getType();

    }

    public void interact() {
        life.resetInactiveTimer();
    }

    /**
     * Seconds are converted to ticks at 20 per second, so 3 seconds gives a 60-tick delay. Each
     * call schedules its own reset, so when calls overlap the flag clears when the earliest
     * pending reset fires; freeze and applyFrost work the same way.
     */
    public void makeCalm(int seconds) {
        this.calm = true;
        BukkitRunnable r = new BukkitRunnable() {
            @Override
            public void run() {
                calm = false;
            }
        };
        r.runTaskLater(DragonShout.plugin, seconds*20);
    }

    public void freeze(int seconds) {
        this.frozen = true;
        BukkitRunnable r = new BukkitRunnable() {
            @Override
            public void run() {
                frozen = false;
            }
        };
        r.runTaskLater(DragonShout.plugin, seconds*20);
    }

    public void applyFrost(int seconds) {
        this.frosted = true;
        BukkitRunnable r = new BukkitRunnable() {
            @Override
            public void run() {
                frosted = false;
            }
        };
        r.runTaskLater(DragonShout.plugin, seconds*20);
    }

    /**
     * Unlike the other effects, this duration is already given in ticks.
     */
    public void hurt(int ticks) {
        this.hurting = true;
        BukkitRunnable r = new BukkitRunnable() {
            @Override
            public void run() {
                hurting = false;
            }
        };
        r.runTaskLater(DragonShout.plugin, ticks);
    }

    public boolean isFrosted() {
        return frosted;
    }

    public boolean isHurting() {
        return hurting;
    }

    public UUID getID() {
        return ID;
    }

    public boolean isCalm() {
        return calm;
    }

    public boolean isFrozen() {
        return frozen;
    }

    public DovaTheme.DovaThemeType getType() {
        return type;
    }

    public Location getLocation() {
        // Position and world both come from the anatomy's hit box entity.
        return anatomy.getHitBox().getLocation();
    }

    public World getWorld() {
        return anatomy.getHitBox().getWorld();
    }

    public DovaAnatomy getAnatomy() {
        return anatomy;
    }

    public DovaHead getHead() {
        return head;
    }

    public ItemStack getWing() { return wings; }

    public DovaScales getScales() {
        return scales;
    }

    public Attacks getAttacks() {
        return attacks;
    }

    public Transportation getTransportation() { return transportation; }

    public List<Entity> getNearbyEntities(double x, double y, double z) {
        // Bukkit treats x, y and z as half-extents of a box centred on the hit box.
        List<Entity> uncleanedNearbyEntities = anatomy.getHitBox().getNearbyEntities(x, y, z);
        List<Entity> nearbyEntities = new ArrayList<>();
        // skip the dragon's own helper entities
        for (Entity entity : uncleanedNearbyEntities) {
            // Any entity carrying this metadata key is excluded, whatever value it holds.
            if (!entity.hasMetadata("nonHitBoxComponent")) {
                nearbyEntities.add(entity);
            }
        }
        return nearbyEntities;
    }

    public boolean isValid() {
        // Validity is decided by the anatomy. DovaLife stops the dragon once this turns false.
        return anatomy.isValid();
    }

    public void remove() {
        // Unregistering first means fromID stops returning this dragon before its entities are
        // destroyed.
        IDToDova.remove(ID);
        transportation.destroyComponents();
        anatomy.destroyComponents();
    }

}
