// Stand-in for the Bukkit API: base potion kinds.
package org.bukkit.potion;

public enum PotionType {
    POISON
}
