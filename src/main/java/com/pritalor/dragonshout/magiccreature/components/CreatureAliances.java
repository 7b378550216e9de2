package com.pritalor.dragonshout.magiccreature.components;

import com.pritalor.dragonshout.magiccreature.MagicCreature;

import org.bukkit.entity.Player;

/**
 * Magic creatures side with their owner and with the other creatures of the same owner.
 */
public class CreatureAliances {

    public static boolean areAligned(MagicCreature magicCreature, Player player) {
        return magicCreature.getOwnerID().equals(player.getUniqueId());
    }

    public static boolean areAligned(MagicCreature magicCreature, MagicCreature otherMagicCreature) {
        return magicCreature.getOwnerID().equals(otherMagicCreature.getOwnerID());
    }

}
