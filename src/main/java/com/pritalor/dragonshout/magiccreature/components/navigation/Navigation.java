/*
 * Declares a single operation for moving a living entity toward a location at a given speed.
 */
package com.pritalor.dragonshout.magiccreature.components.navigation;

import org.bukkit.Location;
import org.bukkit.entity.LivingEntity;

public interface Navigation {

    void moveTo(LivingEntity creature, Location to, float speed);

}
