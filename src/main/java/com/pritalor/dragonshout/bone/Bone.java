package com.pritalor.dragonshout.bone;

import com.pritalor.dragonshout.shout.components.Power;
import com.pritalor.dragonshout.util.language.Message;

import java.util.Collections;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * One dragon bone for each shout, named by the shout's first word. Using a bone raises that
 * shout's power.
 */
public enum Bone {

    FEIM ("Become Ethereal", BonePrefix.NOTHING),
    HUN ("Call of Valor", BonePrefix.NOTHING),
    LOK ("Clear Skies", BonePrefix.NOTHING),
    VEN ("Cyclone", BonePrefix.A),
    SU ("Elemental Fury", BonePrefix.NOTHING),
    YOL ("Fire Breath", BonePrefix.NOTHING),
    FO ("Frost Breath", BonePrefix.NOTHING),
    IIZ ("Ice Form", BonePrefix.AN),
    KAAN ("Kyne's Peace", BonePrefix.NOTHING),
    GOLZ ("Meteor Storm", BonePrefix.A),
    DIIL ("Soul Cairn Summons", BonePrefix.NOTHING),
    STRUN ("Storm Call", BonePrefix.A),
    FUS ("Unrelenting Force", BonePrefix.NOTHING),
    WULD ("Whirlwind Sprint", BonePrefix.A);

    /**
     * The lore line that marks a bone as a dragon bone; a renamed plain bone lacks it.
     */
    private static final String DRAGON_BONE_MARK = ChatColor.GRAY + "Dragon Bone";

    private final String shoutName;
    private final BonePrefix prefix;

    Bone(String shoutName, BonePrefix prefix) {
        this.shoutName = shoutName;
        this.prefix = prefix;
    }

    /**
     * Matches the constant's name, ignoring case. Unknown names give null.
     */
    public static Bone convertFrom(String string) {
        for (Bone bone : values()) {
            if (bone.name().equalsIgnoreCase(string)) return bone;
        }
        return null;
    }

    /**
     * The bone whose item the given stack is, whatever its amount; null for any other item or
     * null.
     */
    public static Bone fromItem(ItemStack item) {
        for (Bone bone : values()) {
            if (bone.asItemStack().isSimilar(item)) return bone;
        }
        return null;
    }

    /**
     * A single bone named after its shout, e.g. "Bone of an Ice Form", with the dragon bone mark.
     */
    public ItemStack asItemStack() {
        ItemStack item = new ItemStack(Material.BONE);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.GOLD + "Bone of" + prefix.asString() + " " + shoutName);
        meta.setLore(Collections.singletonList(DRAGON_BONE_MARK));
        item.setItemMeta(meta);
        return item;
    }

    public void playLearnEffect(Player player, Power power) {
        player.sendMessage(ChatColor.GREEN + Message.LEARN_SHOUT.value() + prefix.asString() + " " + ChatColor.GOLD + shoutName
                + ChatColor.GREEN + ", power " + power.name().toLowerCase());
        player.getWorld().playSound(player.getLocation(), Sound.ENTITY_ENDER_DRAGON_GROWL, 0.5f, 1f);
        player.getWorld().spawnParticle(Particle.ENCHANTMENT_TABLE, player.getLocation().add(0, 1, 0), 50, 0.5, 1, 0.5);
    }

}
