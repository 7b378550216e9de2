/*
 * Spawns an iron golem as a hero with armour 15 and speed 0.3, then gives it the shared gold hero
 * name.
 */
package com.pritalor.dragonshout.magiccreature.list;

import com.pritalor.dragonshout.DragonShout;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Creature;
import org.bukkit.entity.IronGolem;
import org.bukkit.entity.Player;

public class NobleGolem extends Hero {

    public NobleGolem(DragonShout dragonShout, Player owner, Location location) {
        super(dragonShout, owner, location);
    }

    @Override
    protected Creature buildAndSpawnCreature(Location location) {

        // Unlike the blaze and the illusioner, its attack damage is not changed here.
        Creature nobleGolemCreature = location.getWorld().spawn(location, IronGolem.class);
        nobleGolemCreature.getAttribute(Attribute.GENERIC_ARMOR).setBaseValue(15);
        nobleGolemCreature.getAttribute(Attribute.GENERIC_MOVEMENT_SPEED).setBaseValue(.3);

        // Naming is left to each subclass, so this call gives the golem its hero label.
        assignName(nobleGolemCreature);

        return nobleGolemCreature;
    }

}
