/*
 * Gives each dragon a matching set of parts for one of three types: attacks, a head and scales,
 * plus a wings item. The constructor is private, so a theme comes from from() for a chosen type or
 * from random() for an equally likely one. Callers read the parts through the getters.
 */
package com.pritalor.dragonshout.dova.theme;

import com.pritalor.dragonshout.dova.attacks.Attacks;
import com.pritalor.dragonshout.dova.attacks.FireAttacks;
import com.pritalor.dragonshout.dova.attacks.IceAttacks;
import com.pritalor.dragonshout.dova.attacks.PoisonAttacks;
import com.pritalor.dragonshout.dova.heads.DovaHead;
import com.pritalor.dragonshout.dova.heads.FireHead;
import com.pritalor.dragonshout.dova.heads.IceHead;
import com.pritalor.dragonshout.dova.heads.PoisonHead;
import com.pritalor.dragonshout.dova.scales.DovaScales;
import com.pritalor.dragonshout.dova.scales.FireScales;
import com.pritalor.dragonshout.dova.scales.IceScales;
import com.pritalor.dragonshout.dova.scales.PoisonScales;

import java.util.Random;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * The look and attacks of one dragon. from() and random() build a new theme each time, so every
 * dragon gets its own Attacks and with it its own cooldown flags.
 */
public class DovaTheme {

    public enum DovaThemeType { FIRE, ICE, POISON }

    /**
     * A single generator shared by every random() call.
     */
    private static Random random = new Random();

    public static DovaTheme from(DovaThemeType type) {
        return new DovaTheme(type);
    }

    public static DovaTheme random() {
        DovaThemeType[] types = DovaThemeType.values();
        // nextInt(3) returns 0, 1 or 2, in the enum's order. For example, 1 selects ICE.
        return new DovaTheme(types[random.nextInt(types.length)]);
    }

    private DovaThemeType type;
    private Attacks attacks;
    private DovaHead head;
    private DovaScales scales;
    /**
     * The wing art is missing: a plain phantom membrane is a blank placeholder for it.
     */
    private ItemStack wings = new ItemStack(Material.PHANTOM_MEMBRANE);

    /**
     * Each case fills all three parts from the same type, so attacks, head and scales always
     * agree. A null type throws NullPointerException at the switch.
     */
    private DovaTheme(DovaThemeType type) {
        this.type = type;
        switch (type) {
            case FIRE:
                attacks = new FireAttacks();
                head = new FireHead();
                scales = new FireScales();
                break;
            case ICE:
                attacks = new IceAttacks();
                head = new IceHead();
                scales = new IceScales();
                break;
            case POISON:
                attacks = new PoisonAttacks();
                head = new PoisonHead();
                scales = new PoisonScales();
                break;
        }
    }

    public DovaThemeType getType() {
        return type;
    }

    public Attacks getAttacks() {
        return attacks;
    }

    public DovaHead getHead() {
        return head;
    }

    public DovaScales getScales() {
        return scales;
    }

    /**
     * Returns the same ItemStack on every call, so a caller that changes it changes this theme's
     * wings.
     */
    public ItemStack getWings() {
        return wings;
    }

}
