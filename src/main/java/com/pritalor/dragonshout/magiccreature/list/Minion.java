/*
 * Summons a purple-named wither skeleton for a player. On each spawn it gets one of eight random
 * loadouts of iron armour and stone or bow weapons. The constructor gives a 10% chance of also
 * creating a spider mount. A scheduled task then lifts the minion four blocks up and, when a mount
 * exists, seats the minion on it. The task reads the mount field when it runs, so it sees a mount
 * the constructor assigned after the creature was spawned.
 */
package com.pritalor.dragonshout.magiccreature.list;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.magiccreature.MagicCreature;
import com.pritalor.dragonshout.util.Scheduler;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Player;
import org.bukkit.entity.WitherSkeleton;
import org.bukkit.inventory.ItemStack;

public class Minion extends MagicCreature {

    /**
     * Decided once per minion by the mount roll. It stays true exactly when a MinionMount was
     * created for it.
     */
    public final boolean hasMount;

    /**
     * The mount is built at the same location as the minion. It exists only when the 10% roll
     * succeeds.
     */
    public Minion(DragonShout plugin, Player owner, Location location) {
        super(plugin, owner, location);
        hasMount = rollMountChance();

        if (hasMount) {
            mount = new MinionMount(plugin, owner, location);
        }

    }

    // MOUNT METHODS

    public MagicCreature getMount() {
        // Returns null when hasMount is false.
        return mount;
    }

    // DEATH

    public void playDeathEffect(Location location) {
        // Location.add changes the given location in place, so the caller's location ends up 3
        // blocks higher after this call.
        location.getWorld().playSound(location, Sound.ENTITY_DRAGON_FIREBALL_EXPLODE, .2f, 1f);
        location.getWorld().spawnParticle(Particle.DRAGON_BREATH, location.add(0, 3, 0), 25, 1, 1, 1);
    }

    // CREATURE SPAWN

    @Override
    protected Creature buildAndSpawnCreature(Location location) {
        // Armour 4 and movement speed 0.3 are set as base values on the wither skeleton's
        // attributes.
        Creature minion = location.getWorld().spawn(location, WitherSkeleton.class);
        minion.getAttribute(Attribute.GENERIC_ARMOR).setBaseValue(4);
        minion.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).setBaseValue(.3);
        minion.setCustomNameVisible(true);
        minion.setCustomName(buildMinionName());
        // Gear is chosen again on every spawn and is not stored, so a minion's loadout cannot be
        // read back later.
        gearUp(minion, randomMinionType());
        riseFromGrave(minion);

        return minion;
    }

    @Override
    protected void playSpawnEffect() {
        // Shows 25 dragon-breath particles 3 blocks above the creature, spread up to 1 block on
        // each axis.
        creature.getWorld().spawnParticle(Particle.DRAGON_BREATH, creature.getLocation().add(0, 3, 0), 25, 1, 1, 1);
    }

    @Override
    protected String buildDeathMessage(Player killer) {
        return "was overwhelmed by " + killer.getDisplayName() + "'s minions";
    }

    // NAME

    private String buildMinionName() {
        // Builds the minion's name, for example "Steve's Minion" in dark purple. MinionMount
        // builds its name the same way.
        return ChatColor.DARK_PURPLE + ownerName + "'s Minion";
    }

    // EQUIPPED

    private enum MinionType {
        SHIELD_MAN, AXE_MAN_WITH_BOOTS, SWORD_MAN, SWORD_MAN_WITH_CHEST, ARMORED_SWORD_MAN, ARCHER, ARCHER_WITH_HELM, ZERKER
    }

    /**
     * Holds the eight constants in declaration order as a read-only list, which gives the random
     * pick an indexable source.
     */
    private static final List<MinionType> MINION_TYPE_LIST = Collections.unmodifiableList(Arrays.asList(MinionType.values()));

    private MinionType randomMinionType() {
        // nextInt(8) gives 0 to 7, so each of the eight loadouts has a 1 in 8 chance.
        int index = new Random().nextInt(MINION_TYPE_LIST.size());
        return MINION_TYPE_LIST.get(index);
    }

    private void riseFromGrave(Creature minion) {
        // Fixes the target point four blocks above the spawn spot when the task is scheduled, not
        // when it runs.
        Location surfaceLocation = minion.getLocation().add(0, 4, 0);
        Scheduler.run(new Runnable() {
            @Override
            public void run() {
                // Both branches teleport the minion. Only when a mount exists is the mount moved
                // to the same point and the minion added as its passenger.
                if (mount == null) {
                    minion.teleport(surfaceLocation);
                }
                else {
                    minion.teleport(surfaceLocation);
                    mount.getCreature().teleport(surfaceLocation);
                    mount.getCreature().addPassenger(minion);
                }

            }

        }, 5);
    }

    // MOUNT MANAGEMENT

    private static final Random random = new Random();
    /**
     * The explicit null runs after the superclass constructor returns and before this
     * constructor's body. Only the constructor body can leave a mount here.
     */
    private MagicCreature mount = null;
    private static final double MOUNT_CHANCE = 0.10;

    private static final boolean rollMountChance() {
        // nextDouble is in [0, 1), so values below 0.10 win, for example 0.07 gives a mount and
        // 0.10 does not.
        return random.nextDouble() < MOUNT_CHANCE;
    }

    // GEAR UP

    private void gearUp(Creature minion, MinionType minionType) {
        // Clearing first means only the slots set by the chosen case hold items. Every enum
        // constant has a case, so each spawn gets some gear.
        minion.getEquipment().clear();
        minion.getEquipment().setItemInOffHand(null);
        switch (minionType) {
            case SHIELD_MAN:
                minion.getEquipment().setBoots(BOOTS);
                minion.getEquipment().setChestplate(CHEST);
                minion.getEquipment().setItemInMainHand(AXE);
                minion.getEquipment().setItemInOffHand(SHIELD);
                break;
            case AXE_MAN_WITH_BOOTS:
                minion.getEquipment().setBoots(BOOTS);
                minion.getEquipment().setItemInMainHand(AXE);
                break;
            case SWORD_MAN:
                minion.getEquipment().setItemInMainHand(SWORD);
                break;
            case SWORD_MAN_WITH_CHEST:
                minion.getEquipment().setChestplate(CHEST);
                minion.getEquipment().setItemInMainHand(SWORD);
                break;
            case ARMORED_SWORD_MAN:
                minion.getEquipment().setLeggings(PANTS);
                minion.getEquipment().setBoots(BOOTS);
                minion.getEquipment().setItemInMainHand(SWORD);
                break;
            case ARCHER:
                minion.getEquipment().setItemInMainHand(BOW);
                break;
            case ARCHER_WITH_HELM:
                minion.getEquipment().setHelmet(HELM);
                minion.getEquipment().setItemInMainHand(BOW);
                break;
            case ZERKER:
                minion.getEquipment().setChestplate(CHEST);
                minion.getEquipment().setItemInMainHand(SWORD);
                // ZERKER holds the enchanted sword in the main hand and the enchanted axe in the
                // off hand.
                minion.getEquipment().setItemInOffHand(AXE);
                break;
        }
    }

    // GEAR

    private static final ItemStack BOOTS = new ItemStack(Material.IRON_BOOTS);
    private static final ItemStack PANTS = new ItemStack(Material.IRON_LEGGINGS);
    private static final ItemStack CHEST = new ItemStack(Material.IRON_CHESTPLATE);
    private static final ItemStack HELM = new ItemStack(Material.IRON_HELMET);
    private static final ItemStack SHIELD = new ItemStack(Material.SHIELD);
    private static final ItemStack AXE = buildAxe();
    private static final ItemStack SWORD = buildSword();
    private static final ItemStack BOW = buildBow();

    private static ItemStack buildAxe() {
        ItemStack axe = new ItemStack(Material.STONE_AXE, 1);
        // DAMAGE_ALL is Sharpness, here at level I. The sword gets the same enchantment.
        axe.addEnchantment(Enchantment.DAMAGE_ALL, 1);
        return axe;
    }

    private static ItemStack buildSword() {
        ItemStack sword = new ItemStack(Material.STONE_SWORD, 1);
        sword.addEnchantment(Enchantment.DAMAGE_ALL, 1);
        return sword;
    }

    private static ItemStack buildBow() {
        // The bow has no enchantment, unlike the NobleIllusioner bow.
        ItemStack bow = new ItemStack(Material.BOW, 1);
        return bow;
    }

}
