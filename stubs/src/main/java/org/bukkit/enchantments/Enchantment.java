// Stand-in for the Bukkit API: enchantment kinds as static fields.
package org.bukkit.enchantments;

public abstract class Enchantment {
    public static final Enchantment ARROW_DAMAGE = new Enchantment("ARROW_DAMAGE") { };
    public static final Enchantment DAMAGE_ALL = new Enchantment("DAMAGE_ALL") { };
    public static final Enchantment LOOT_BONUS_MOBS = new Enchantment("LOOT_BONUS_MOBS") { };

    private final String name;

    protected Enchantment(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Gives only the name, while Bukkit's toString also shows the namespaced key.
     */
    @Override
    public String toString() {
        return "Enchantment[" + name + "]";
    }
}
