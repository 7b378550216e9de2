/*
 * Builds one dragon body out of four spawned entities and keeps a static map from each part's UUID
 * to the owning Dova's ID, so any part found in the world can be traced back to its Dova. The four
 * parts are an invisible posed armor stand that shows the head, scales and wings, an invisible
 * chicken, a slime that serves as the hitbox, and a baby zombie. The constructor spawns and
 * registers each part, then stacks them so the slime rides the chicken and the chicken rides the
 * zombie. blink, hurt and openMouth swap the stand's worn items and schedule a delayed swap back.
 * destroyComponents removes the parts and unregisters them.
 */
package com.pritalor.dragonshout.dova.entities;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.dova.Dova;
import com.pritalor.dragonshout.dova.heads.DovaHead;
import com.pritalor.dragonshout.dova.scales.DovaScales;
import com.pritalor.dragonshout.dova.theme.DovaTheme;
import com.pritalor.dragonshout.dova.util.CustomSpawn;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Chicken;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;

public class DovaAnatomy {

    /**
     * Shared by every instance: the key is a part's UUID and the value is its Dova's ID.
     * registerPart adds entries and destroy removes them.
     */
    private static Map<UUID, UUID> activeAnatomyToDova = new HashMap<UUID, UUID>();

    /**
     * The constructor sets all four parts once.
     */
    private ArmorStand body;
    private Slime hitBox;
    private Zombie aggro;
    private Chicken stand;

    /**
     * True for a registered part until destroy unregisters it.
     */
    public static boolean isAnatomy(Entity entity) {
        return activeAnatomyToDova.containsKey(entity.getUniqueId());
    }

    /**
     * For an entity missing from the map, null is passed to Dova.fromID.
     */
    public static Dova getDova(Entity entity) {
        return Dova.fromID(activeAnatomyToDova.get(entity.getUniqueId()));
    }

    /**
     * Parts that Bukkit.getEntity can no longer find are skipped. This removes the entities only
     * and leaves the map entries in place.
     */
    public static void removeAllDovaAnatomy() {
        for (UUID entityID : activeAnatomyToDova.keySet()) {
            Entity entity = Bukkit.getEntity(entityID);
            if (entity != null) {
                entity.remove();
            }
        }
    }

    /**
     * This holds only this instance's four part IDs and backs isBodyPart. destroy removes IDs from
     * the static map but not from this set.
     */
    private Set<UUID> bodyParts = new HashSet<UUID>();
    /**
     * These are metadata keys that spawnHitBox sets on the slime.
     */
    public static String bloodKey = "bloodColor";
    public static String tierKey = "mobTier";

    /**
     * Each part is registered right after it spawns. The armor stand is left out of the riding
     * stack until setVehicle is called.
     */
    public DovaAnatomy(Location spawnLocation, UUID dovaID, DovaTheme theme) {
        //SPAWN PARTS
        body = spawnBody(spawnLocation, theme);
        registerPart(body.getUniqueId(), dovaID);
        stand = spawnStand(spawnLocation);
        registerPart(stand.getUniqueId(), dovaID);
        hitBox = spawnHitBox(spawnLocation);
        registerPart(hitBox.getUniqueId(), dovaID);
        aggro = spawnAggro(spawnLocation);
        registerPart(aggro.getUniqueId(), dovaID);
        //MAKE RIDE
        aggro.addPassenger(stand);
        stand.addPassenger(hitBox);
    }

    private void registerPart(UUID bodyPartID, UUID dovaID) {
        activeAnatomyToDova.put(bodyPartID, dovaID);
        bodyParts.add(bodyPartID);
    }

    /**
     * Both the armor stand and the zombie ride the given vehicle; the chicken and slime come along
     * through the zombie.
     */
    public void setVehicle(Entity vehicle) {
        vehicle.addPassenger(body);
        vehicle.addPassenger(aggro);
    }

    public void destroyComponents() {
        destroy(body);
        destroy(hitBox);
        destroy(aggro);
        destroy(stand);
    }

    /**
     * Becomes false as soon as any one of the four parts is dead or removed.
     */
    public boolean isValid() {
        return body.isValid() && hitBox.isValid() && aggro.isValid() && stand.isValid();
    }

    /**
     * The part is unregistered first, so isAnatomy and getDova stop matching it.
     */
    private void destroy(Entity entity) {
        if (entity != null) {
            activeAnatomyToDova.remove(entity.getUniqueId());
            entity.remove();
        }
    }

    public Slime getHitBox() {
        return hitBox;
    }

    public ArmorStand getBody() {
        return body;
    }

    public Zombie getAggro() {
        return aggro;
    }

    public Chicken getStand() {
        return stand;
    }

    public boolean isBodyPart(Entity entity) {
        return bodyParts.contains(entity.getUniqueId());
    }

    /**
     * Does nothing while the dova is hurting. The restore after 10 ticks runs only if the dova is
     * still valid and not hurting, so a hurt face set in the meantime is kept.
     */
    public void blink(Dova dova) {
        if (!dova.isHurting()) {
            DovaHead head = dova.getHead();
            body.setHelmet(head.getBlink());
            BukkitRunnable r = new BukkitRunnable() {
                @Override
                public void run() {
                    if (dova.isValid()) {
                        if (!dova.isHurting()) {
                            body.setHelmet(head.getNeutral());
                        }
                    }
                }
            };
            r.runTaskLater(DragonShout.plugin, 10);
        }
    }

    /**
     * The head and scales are read once here, and the task restores that same pair. Unlike blink,
     * the restore does not check isHurting.
     */
    public void hurt(Dova dova) {
        dova.hurt(10);
        DovaHead head = dova.getHead();
        DovaScales scales = dova.getScales();
        body.setChestplate(scales.getHurt());
        body.setHelmet(head.getHurt());
        BukkitRunnable r = new BukkitRunnable() {
            @Override
            public void run() {
                if (dova.isValid()) {
                    body.setChestplate(scales.getNeutral());
                    body.setHelmet(head.getNeutral());
                }
            }
        };
        r.runTaskLater(DragonShout.plugin, 10);
    }

    /**
     * Works like blink, but it uses the roar face and restores after 20 ticks through the
     * scheduler.
     */
    public void openMouth(Dova dova) {
        if (!dova.isHurting()) {
            DovaHead head = dova.getHead();
            body.setHelmet(head.getRoar());
            Bukkit.getScheduler().scheduleSyncDelayedTask(DragonShout.plugin, new Runnable() {
                @Override
                public void run() {
                    if (dova.isValid()) {
                        if (!dova.isHurting()) {
                            body.setHelmet(head.getNeutral());
                        }
                    }
                }
            }, 20);
        }
    }

    /**
     * The pose angles are given in degrees and turned into radians, as EulerAngle expects. Both
     * hands hold the wings item.
     */
    private ArmorStand spawnBody(Location location, DovaTheme theme) {
        // The armor stand becomes invisible, so only its equipment shows.
        ArmorStand body = (ArmorStand) CustomSpawn.spawn(location, EntityType.ARMOR_STAND);
        body.setVisible(false);
        body.setBasePlate(false);
        body.setBodyPose(new EulerAngle(Math.toRadians(-55), 0, 0));
        body.setRightArmPose(new EulerAngle(Math.toRadians(140), Math.toRadians(70), Math.toRadians(125)));
        body.setLeftArmPose(new EulerAngle(Math.toRadians(140), Math.toRadians(-70), Math.toRadians(-125)));
        body.setHelmet(theme.getHead().getNeutral());
        body.setChestplate(theme.getScales().getNeutral());
        body.getEquipment().setItemInMainHand(theme.getWings());
        body.getEquipment().setItemInOffHand(theme.getWings());
        // The body, chicken and zombie get these two flags; the slime hitbox gets neither.
        body.setMetadata("nonHitBoxComponent", new FixedMetadataValue(DragonShout.plugin, true));
        body.setMetadata("noFire", new FixedMetadataValue(DragonShout.plugin, true));
        return body;
    }


    /**
     * Raising max health to 77 comes before setHealth(77), because Bukkit rejects a health value
     * above the current maximum.
     */
    private Slime spawnHitBox(Location location) {
        Slime hitBox = (Slime) CustomSpawn.spawn(location, EntityType.SLIME);
        CustomSpawn.makeInvisible(hitBox);
        hitBox.setSize(2);
        hitBox.setSilent(true);
        hitBox.getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(77);
        hitBox.setHealth(77);
        // The tier is stored as a double (5D) and the blood color as a Bukkit Color, under the
        // static keys.
        hitBox.setMetadata(tierKey, new FixedMetadataValue(DragonShout.plugin, 5D));
        hitBox.setMetadata(bloodKey, new FixedMetadataValue(DragonShout.plugin, Color.MAROON));
        hitBox.setCustomName("Dova");
        return hitBox;
    }

    private Chicken spawnStand(Location location) {
        Chicken stand = (Chicken) CustomSpawn.spawn(location, EntityType.CHICKEN);
        CustomSpawn.makeInvisible(stand);
        stand.setSilent(true);
        stand.setMetadata("nonHitBoxComponent", new FixedMetadataValue(DragonShout.plugin, true));
        stand.setMetadata("noFire", new FixedMetadataValue(DragonShout.plugin, true));
        return stand;
    }

    /**
     * The zombie is a silent, invisible baby with the same custom name as the hitbox.
     */
    private Zombie spawnAggro(Location location) {
        Zombie aggro = (Zombie) CustomSpawn.spawn(location, EntityType.ZOMBIE);
        CustomSpawn.makeInvisible(aggro);
        aggro.setSilent(true);
        aggro.setBaby(true);
        aggro.setCustomName("Dova");
        aggro.setMetadata("noFire", new FixedMetadataValue(DragonShout.plugin, true));
        // If the zombie spawned already riding a mount, that mount is removed so the zombie can
        // serve as the base of the stack.
        if (aggro.isInsideVehicle()) {
            aggro.getVehicle().remove();
        }
        //STRIP
        BukkitRunnable r = new BukkitRunnable() {
            @Override
            public void run() {
                strip(aggro.getEquipment());
            }
        };
        r.runTaskLater(DragonShout.plugin, 5);
        aggro.setMetadata("nonHitBoxComponent", new FixedMetadataValue(DragonShout.plugin, true));
        return aggro;
    }

    /**
     * One AIR stack, shared by all instances, is used to empty every slot.
     */
    private static ItemStack air = new ItemStack(Material.AIR);

    /**
     * All six equipment slots are set to air: four armor slots and both hands.
     */
    private void strip(EntityEquipment entityEquipment) {
        entityEquipment.setHelmet(air);
        entityEquipment.setChestplate(air);
        entityEquipment.setLeggings(air);
        entityEquipment.setBoots(air);
        entityEquipment.setItemInMainHand(air);
        entityEquipment.setItemInOffHand(air);
    }


}
