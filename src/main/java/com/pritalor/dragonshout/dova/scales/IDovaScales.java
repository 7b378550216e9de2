/*
 * The neutral and hurt chestplate items for a dragon's scales.
 */
package com.pritalor.dragonshout.dova.scales;

import org.bukkit.inventory.ItemStack;

public interface IDovaScales {

    ItemStack getNeutral();
    ItemStack getHurt();
}
