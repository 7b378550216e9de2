/*
 * Sorts targeting and damage events by who acts on whom, using four tests: player, pet, magic
 * creature and plain Creature. Targeting checks read the event's entity and target directly.
 * Damage checks first trace the damager back through attacker(), so a projectile counts as its
 * shooter. Each check combines one test on each side, and checks can overlap.
 */
package com.pritalor.dragonshout.magiccreature.components;

import com.pritalor.dragonshout.util.ShoutSource;

import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Tameable;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;

/**
 * Picks the MagicCreatureBehavior case for an event. Each check holds exactly when the casts of its
 * handler hold. The checks overlap (a magic creature or a pet is also a Creature), and the order of
 * the handlers' if/else chains decides between them.
 */
public class BehaviorValidator {

    /* targeting: the hunter is getEntity(), the target getTarget() */

    public static boolean isMagicCreatureTarPlayer(EntityTargetLivingEntityEvent e) {
        return isMagicCreature(e.getEntity()) && isPlayer(e.getTarget());
    }

    public static boolean isCreatureTarPlayer(EntityTargetLivingEntityEvent e) {
        // Every magic creature's entity is a Creature, so this is true whenever
        // isMagicCreatureTarPlayer is.
        return isCreature(e.getEntity()) && isPlayer(e.getTarget());
    }

    public static boolean isMagicCreatureTarPet(EntityTargetLivingEntityEvent e) {
        return isMagicCreature(e.getEntity()) && isPet(e.getTarget());
    }

    public static boolean isCreatureTarPet(EntityTargetLivingEntityEvent e) {
        // isPet accepts any Tameable, tamed or not, so a wild wolf or horse also counts as a pet
        // here.
        return isCreature(e.getEntity()) && isPet(e.getTarget());
    }

    public static boolean isMagicCreatureTarMagicCreature(EntityTargetLivingEntityEvent e) {
        return isMagicCreature(e.getEntity()) && isMagicCreature(e.getTarget());
    }

    public static boolean isPetTarMagicCreature(EntityTargetLivingEntityEvent e) {
        // A wolf is both Tameable and a Creature, so when this holds, isCreatureTarMagicCreature
        // holds too.
        return isPet(e.getEntity()) && isMagicCreature(e.getTarget());
    }

    public static boolean isCreatureTarMagicCreature(EntityTargetLivingEntityEvent e) {
        return isCreature(e.getEntity()) && isMagicCreature(e.getTarget());
    }

    /* damage: a projectile's hit counts as its shooter's */

    public static boolean isPlayerDamMagicCreature(EntityDamageByEntityEvent e) {
        // Because of attacker(), an arrow fired by a player counts as the player's own hit.
        return isPlayer(attacker(e)) && isMagicCreature(e.getEntity());
    }

    public static boolean isPlayerDamPet(EntityDamageByEntityEvent e) {
        return isPlayer(attacker(e)) && isPet(e.getEntity());
    }

    public static boolean isPlayerDamCreature(EntityDamageByEntityEvent e) {
        return isPlayer(attacker(e)) && isCreature(e.getEntity());
    }

    public static boolean isPlayerDamPlayer(EntityDamageByEntityEvent e) {
        // The attacker and the victim can be the same player, for example when a player is hit by
        // their own arrow.
        return isPlayer(attacker(e)) && isPlayer(e.getEntity());
    }

    public static boolean isMagicCreatureDamPlayer(EntityDamageByEntityEvent e) {
        return isMagicCreature(attacker(e)) && isPlayer(e.getEntity());
    }

    public static boolean isMagicCreatureDamMagicCreature(EntityDamageByEntityEvent e) {
        // Owners are not compared here, so this also holds for two creatures of the same owner.
        return isMagicCreature(attacker(e)) && isMagicCreature(e.getEntity());
    }

    public static boolean isMagicCreatureDamPet(EntityDamageByEntityEvent e) {
        return isMagicCreature(attacker(e)) && isPet(e.getEntity());
    }

    public static boolean isPetDamMagicCreature(EntityDamageByEntityEvent e) {
        return isPet(attacker(e)) && isMagicCreature(e.getEntity());
    }

    public static boolean isCreatureDamPlayer(EntityDamageByEntityEvent e) {
        return isCreature(attacker(e)) && isPlayer(e.getEntity());
    }

    public static boolean isCreatureDamMagicCreature(EntityDamageByEntityEvent e) {
        return isCreature(attacker(e)) && isMagicCreature(e.getEntity());
    }

    public static boolean isCreatureDamPet(EntityDamageByEntityEvent e) {
        return isCreature(attacker(e)) && isPet(e.getEntity());
    }

    //private helpers

    /**
     * Null when the damager has no living source, e.g. a dispenser's arrow; no check holds then.
     */
    private static Entity attacker(EntityDamageByEntityEvent e) {
        return ShoutSource.liveRoot(e.getDamager());
    }

    private static boolean isPlayer(Entity entity) {
        return entity instanceof Player;
    }

    private static boolean isPet(Entity entity) {
        return entity instanceof Tameable;
    }

    private static boolean isMagicCreature(Entity entity) {
        return MagicCreatureManager.isMagicCreature(entity);
    }

    /**
     * Covers the Creature entity of every magic creature, so this test is the widest of the four.
     */
    private static boolean isCreature(Entity entity) {
        return entity instanceof Creature;
    }

}
