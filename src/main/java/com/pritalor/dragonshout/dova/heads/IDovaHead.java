/*
 * The four head item stacks a dragon switches between.
 */
package com.pritalor.dragonshout.dova.heads;

import org.bukkit.inventory.ItemStack;

public interface IDovaHead {

    ItemStack getNeutral();
    ItemStack getHurt();
    ItemStack getBlink();
    ItemStack getRoar();

}
