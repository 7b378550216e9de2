// Stand-in for the Bukkit API: a player's inventory (only its main hand).
package org.bukkit.inventory;

public interface PlayerInventory {
    ItemStack getItemInMainHand();

    void setItemInMainHand(ItemStack item);
}
