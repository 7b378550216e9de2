// Stand-in for the Minecraft server: the one item meta class (name, lore, enchantments, leather colour).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Color;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.LeatherArmorMeta;

public class StubMeta implements LeatherArmorMeta {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private Color color;

    public boolean isEmpty() {
        return displayName == null && lore == null && enchants.isEmpty() && color == null;
    }

    @Override
    public String getDisplayName() {
        return displayName == null ? "" : displayName;
    }

    @Override
    public void setDisplayName(String name) {
        displayName = name;
    }

    @Override
    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    @Override
    public boolean hasEnchants() {
        return !enchants.isEmpty();
    }

    @Override
    public boolean hasEnchant(Enchantment ench) {
        return enchants.containsKey(ench);
    }

    @Override
    public int getEnchantLevel(Enchantment ench) {
        return enchants.getOrDefault(ench, 0);
    }

    @Override
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        // ignoreLevelRestriction is ignored and any level is stored, unlike Bukkit, which refuses
        // levels outside the enchantment's start-to-max range unless that flag is set.
        return !Objects.equals(enchants.put(ench, level), level);
    }

    @Override
    public void setColor(Color color) {
        this.color = color;
    }

    @Override
    public StubMeta clone() {
        StubMeta copy = new StubMeta();
        copy.displayName = displayName;
        copy.setLore(lore);
        copy.enchants = new LinkedHashMap<>(enchants);
        copy.color = color;
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StubMeta m && Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore)
                && enchants.equals(m.enchants) && Objects.equals(color, m.color);
    }

    @Override
    public int hashCode() {
        return Objects.hash(displayName, lore, enchants, color);
    }

    @Override
    public String toString() {
        return "meta{name=" + displayName + ", lore=" + lore + ", enchants=" + enchants + ", color=" + color + "}";
    }
}
