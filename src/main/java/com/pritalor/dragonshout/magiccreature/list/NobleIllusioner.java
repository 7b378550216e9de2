/*
 * Spawns an illusioner as a hero with attack damage 5, armour 15 and the fastest speed of the
 * heroes shown. It puts an enchanted bow in its main hand and applies the gold hero name.
 */
package com.pritalor.dragonshout.magiccreature.list;

import com.pritalor.dragonshout.DragonShout;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Illusioner;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class NobleIllusioner extends Hero {

    public NobleIllusioner(DragonShout dragonShout, Player owner, Location location) {
        super(dragonShout, owner, location);
    }

    @Override
    protected Creature buildAndSpawnCreature(Location location) {

        Creature nobleIllusionerCreature = location.getWorld().spawn(location, Illusioner.class);
        nobleIllusionerCreature.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).setBaseValue(5);
        nobleIllusionerCreature.getAttribute(Attribute.GENERIC_ARMOR).setBaseValue(15);
        // A speed of 0.55 is nearly double the 0.3 used for the blaze and golem.
        nobleIllusionerCreature.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).setBaseValue(.55);
        // Every illusioner gets the same static bow stack, which is built once when the class is
        // initialised.
        nobleIllusionerCreature.getEquipment().setItemInMainHand(BOW);

        assignName(nobleIllusionerCreature);

        return nobleIllusionerCreature;
    }

    private static final ItemStack BOW = buildBow();

    private static final ItemStack buildBow() {
        ItemStack bow = new ItemStack(Material.BOW, 1);
        // ARROW_DAMAGE is Power, here at level III, which raises the damage of arrows shot from
        // this bow.
        bow.addEnchantment(Enchantment.ARROW_DAMAGE, 3);
        return bow;
    }

}
