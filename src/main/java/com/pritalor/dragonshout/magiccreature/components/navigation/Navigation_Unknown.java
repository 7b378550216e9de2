/*
 * Implements the navigation contract with an empty body, so each moveTo call leaves the entity
 * untouched whatever arguments it gets.
 */
package com.pritalor.dragonshout.magiccreature.components.navigation;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;

public class Navigation_Unknown implements Navigation {

    @Override
    public void moveTo(LivingEntity livingEntity, Location to, float speed) {

    }

}
