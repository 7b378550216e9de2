// Stand-in for the Bukkit API: the block and item kinds the plug-in and the host use.
package org.bukkit;

public enum Material {
    AIR(false), STONE(true), GRASS_BLOCK(true), DIRT(true), GRASS_PATH(true), BLUE_ICE(true), WATER(false),
    BONE(false), BOW(false), DIAMOND(false), DRAGON_EGG(true), EGG(false), EMERALD(false), GOLD_INGOT(false),
    GOLD_NUGGET(false), IRON_BOOTS(false), IRON_CHESTPLATE(false), IRON_HELMET(false), IRON_LEGGINGS(false),
    LEATHER_CHESTPLATE(false), PHANTOM_MEMBRANE(false), PLAYER_HEAD(false), SHIELD(false), STONE_AXE(false),
    STONE_SWORD(false);

    private final boolean solid;

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }
}
