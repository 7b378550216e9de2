// Stand-in for the Bukkit API: a human (the player).
package org.bukkit.entity;

import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity, AnimalTamer {
    PlayerInventory getInventory();
}
