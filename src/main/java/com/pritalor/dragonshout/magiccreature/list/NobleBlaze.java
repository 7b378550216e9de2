/*
 * Spawns a blaze as a hero with attack damage 5, armour 15 and speed 0.3. It then gives it the
 * gold hero name through the inherited assignName.
 */
package com.pritalor.dragonshout.magiccreature.list;

import com.pritalor.dragonshout.DragonShout;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Blaze;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Player;

public class NobleBlaze extends Hero {

    public NobleBlaze(DragonShout dragonShout, Player owner, Location location) {
        super(dragonShout, owner, location);
    }

    @Override
    protected Creature buildAndSpawnCreature(Location location) {

        // The attributes are set as base values right after spawning, before the creature is named
        // and returned.
        Creature nobleBlazeCreature = location.getWorld().spawn(location, Blaze.class);
        nobleBlazeCreature.getAttribute(Attribute.GENERIC_ATTACK_DAMAGE).setBaseValue(5);
        nobleBlazeCreature.getAttribute(Attribute.GENERIC_ARMOR).setBaseValue(15);
        nobleBlazeCreature.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).setBaseValue(.3);

        // Without this call the blaze would have no hero name, because Hero leaves naming to each
        // subclass.
        assignName(nobleBlazeCreature);

        return nobleBlazeCreature;
    }

}
