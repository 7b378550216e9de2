// Stand-in for the Bukkit API: a lingering potion cloud.
package org.bukkit.entity;

import org.bukkit.potion.PotionData;

public interface AreaEffectCloud extends Entity {
    void setBasePotionData(PotionData data);
}
