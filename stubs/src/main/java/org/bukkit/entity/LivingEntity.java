// Stand-in for the Bukkit API: a living entity.
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attributable;
import org.bukkit.block.Block;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Attributable, Damageable, ProjectileSource {

    Location getEyeLocation();

    Block getTargetBlock(Set<Material> transparent, int maxDistance);

    Player getKiller();

    boolean addPotionEffect(PotionEffect effect);

    PotionEffect getPotionEffect(PotionEffectType type);

    boolean hasLineOfSight(Entity other);

    EntityEquipment getEquipment();
}
