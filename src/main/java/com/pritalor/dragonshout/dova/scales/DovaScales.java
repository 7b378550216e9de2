/*
 * Builds leather chestplates dyed for a dragon's neutral and hurt looks. Color.fromBGR takes its
 * components as blue, green, red.
 */
package com.pritalor.dragonshout.dova.scales;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public abstract class DovaScales implements IDovaScales {

    /**
     * Built once when the class loads. Every instance made with the one-color constructor shares
     * this same stack as its hurt scales.
     */
    public static ItemStack hurtScales = buildScales(Color.fromBGR(50, 51, 193));

    /**
     * Copies the item meta, dyes it, and writes it back, because changes to the meta copy alone do
     * not reach the stack.
     */
    private static ItemStack buildScales(Color color) {
        ItemStack scales = new ItemStack(Material.LEATHER_CHESTPLATE);
        LeatherArmorMeta meta = (LeatherArmorMeta) scales.getItemMeta();
        meta.setColor(color);
        scales.setItemMeta(meta);
        return scales;
    }

    private ItemStack neutral;
    private ItemStack hurt;

    public DovaScales(Color neutralColor) {
        this.neutral = buildScales(neutralColor);
        this.hurt = hurtScales;
    }

    /**
     * Builds a separate hurt chestplate instead of using the shared one.
     */
    public DovaScales(Color neutralColor, Color hurtColor) {
        this.neutral = buildScales(neutralColor);
        this.hurt = buildScales(hurtColor);
    }

    @Override
    public ItemStack getNeutral() {
        return neutral;
    }

    @Override
    public ItemStack getHurt() {
        return hurt;
    }
}
