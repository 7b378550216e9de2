// Stand-in for the Bukkit API: an armor stand.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public interface ArmorStand extends LivingEntity {

    void setHelmet(ItemStack item);

    void setChestplate(ItemStack item);

    void setBodyPose(EulerAngle pose);

    void setLeftArmPose(EulerAngle pose);

    void setRightArmPose(EulerAngle pose);

    void setBasePlate(boolean basePlate);

    void setVisible(boolean visible);
}
