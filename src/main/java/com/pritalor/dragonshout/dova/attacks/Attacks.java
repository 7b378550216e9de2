/*
 * Base class for a dragon's attack set that handles when melee and ranged attacks may fire,
 * leaving what they do to subclasses. Callers use attemptMelee or attemptRanged. If the check
 * passes, the private process method calls dova.interact(), then the subclass's runMelee or
 * runRanged, then sets a cooldown flag. A scheduled task clears that flag later. The flags belong
 * to each instance, so a Dova holding one Attacks object has one melee and one ranged cooldown.
 */
package com.pritalor.dragonshout.dova.attacks;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.dova.Dova;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public abstract class Attacks {

    /**
     * Each flag is true from the moment its attack runs until the delayed task resets it; while
     * true, the matching attempt method does nothing.
     */
    private boolean meleeCooldown = false;
    private boolean rangedCooldown = false;
    private boolean abilityCooldown = false;
    /**
     * Half-size of the box searched for melee targets; subclasses also use it, for example as the
     * radius of the fire ring.
     */
    protected double meleeRange;

    public Attacks(double meleeRange) {
        this.meleeRange = meleeRange;
    }

    public void attemptMelee(Dova dova) {
        if (!meleeCooldown) {
            // The box spans meleeRange on each side of the dova on every axis, so with 2.0 it is 4
            // blocks wide. The whole list, including entities that did not trigger the attack, is
            // passed on to runMelee.
            List<Entity> hitEntities = dova.getNearbyEntities(meleeRange, meleeRange, meleeRange);
            for (Entity entity : hitEntities) {
                if (entity instanceof Player) {
                    processMelee(dova, hitEntities);
                    return;
                } else if (entity instanceof Monster) {
                    Monster monster = (Monster) entity;
                    // Monsters with no target are skipped. A monster only triggers the attack when
                    // it is targeting one of this dova's body parts.
                    if (monster.getTarget() != null) {
                        if (dova.getAnatomy().isBodyPart(monster.getTarget())) {
                            processMelee(dova, hitEntities);
                            return;
                        }
                    }
                }
            }
        }
    }

    private void processMelee(Dova dova, List<Entity> hitEntities) {
        dova.interact();
        runMelee(dova, hitEntities);
        meleeCooldown = true;
        // The flag is set after runMelee returns, and the task clears it 60 ticks later (3 seconds
        // at the normal 20 ticks per second).
        BukkitRunnable r = new BukkitRunnable() {
            public void run() {
                meleeCooldown = false;
            }
        };
        r.runTaskLater(DragonShout.plugin, 60L);
    }

    public abstract void runMelee(Dova dova, List<Entity> hitEntities);

    public void attemptRanged(Dova dova) {
        if (!rangedCooldown) {
            // A ranged attack needs only a current aggro target; range and line of sight are not
            // checked here.
            LivingEntity target = dova.getAnatomy().getAggro().getTarget();
            if (target != null) {
                processRanged(dova);
            }
        }
    }

    private void processRanged(Dova dova) {
        dova.interact();
        runRanged(dova);
        rangedCooldown = true;
        BukkitRunnable r = new BukkitRunnable() {
            public void run() {
                rangedCooldown = false;
            }
        };
        // The ranged cooldown is 120 ticks, twice the melee delay.
        r.runTaskLater(DragonShout.plugin, 120L);
    }

    public abstract void runRanged(Dova dova);

    public boolean onMeleecColdown() {
        return meleeCooldown;
    }

    public boolean onRangedCooldown() {
        return rangedCooldown;
    }

    public boolean onAbilityCooldown() {
        return abilityCooldown;
    }

}
