// Stand-in for the Bukkit API: a mob with a target (no AI here).
package org.bukkit.entity;

public interface Mob extends LivingEntity {
    void setTarget(LivingEntity target);

    LivingEntity getTarget();
}
