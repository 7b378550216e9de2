package com.pritalor.dragonshout.dova.util;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * The dragon faces. Their textures are missing art: each face is a blank placeholder, a plain
 * player head named after the face.
 */
public enum Heads {

    RED_DRAGON,
    RED_DRAGON_HURT,
    RED_DRAGON_BLINK,
    RED_DRAGON_ATTACK,
    BLUE_DRAGON,
    BLUE_DRAGON_HURT,
    BLUE_DRAGON_BLINK,
    BLUE_DRAGON_ATTACK,
    GREEN_DRAGON,
    GREEN_DRAGON_HURT,
    GREEN_DRAGON_BLINK,
    GREEN_DRAGON_ATTACK;

    public ItemStack getItemStack() {
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        ItemMeta meta = head.getItemMeta();
        meta.setDisplayName(name());
        head.setItemMeta(meta);
        return head;
    }

}
