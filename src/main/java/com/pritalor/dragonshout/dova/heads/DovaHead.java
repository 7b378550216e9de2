/*
 * Holds the four head item stacks a dragon shows: neutral, hurt, blink and roar. Each is built
 * once from a Heads value in the constructor. Every getter returns that same stored instance, and
 * subclasses only choose the four Heads constants.
 */
package com.pritalor.dragonshout.dova.heads;

import com.pritalor.dragonshout.dova.util.Heads;

import org.bukkit.inventory.ItemStack;

public abstract class DovaHead implements IDovaHead {
    private ItemStack neutral;
    private ItemStack hurt;
    private ItemStack blink;
    private ItemStack roar;

    /**
     * The arguments are in the order neutral, hurt, blink, roar.
     */
    public DovaHead(Heads neutral, Heads hurt, Heads blink, Heads roar) {
        this.neutral = neutral.getItemStack();
        this.hurt = hurt.getItemStack();
        this.blink = blink.getItemStack();
        this.roar = roar.getItemStack();
    }

    @Override
    public ItemStack getNeutral() {
        return neutral;
    }

    @Override
    public ItemStack getHurt() {
        return hurt;
    }

    @Override
    public ItemStack getBlink() {
        return blink;
    }

    @Override
    public ItemStack getRoar() {
        return roar;
    }
}
