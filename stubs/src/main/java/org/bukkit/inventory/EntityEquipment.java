// Stand-in for the Bukkit API: what a living entity holds and wears.
package org.bukkit.inventory;

public interface EntityEquipment {

    void setItemInMainHand(ItemStack item);

    void setItemInOffHand(ItemStack item);

    ItemStack getHelmet();

    void setHelmet(ItemStack helmet);

    void setChestplate(ItemStack chestplate);

    void setLeggings(ItemStack leggings);

    void setBoots(ItemStack boots);

    void clear();
}
