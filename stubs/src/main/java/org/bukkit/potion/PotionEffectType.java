// Stand-in for the Bukkit API: potion effect kinds as static fields.
package org.bukkit.potion;

/**
 * Gives each effect only a name, with no lookup by name or effect details as in Bukkit's class.
 */
public abstract class PotionEffectType {
    public static final PotionEffectType INVISIBILITY = new PotionEffectType("INVISIBILITY") { };
    public static final PotionEffectType POISON = new PotionEffectType("POISON") { };
    public static final PotionEffectType SLOW = new PotionEffectType("SLOW") { };

    private final String name;

    protected PotionEffectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "PotionEffectType[" + name + "]";
    }
}
