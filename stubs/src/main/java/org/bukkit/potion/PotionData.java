// Stand-in for the Bukkit API: the base potion of a cloud or potion item.
package org.bukkit.potion;

public final class PotionData {
    public PotionData(PotionType type) {
    }
}
