/*
 * Base type for the gold-named "hero" creatures. Each subclass spawns its own entity and must call
 * assignName on it to get the shared name. The spawn and death effects and the death message are
 * the same for every hero. The name is built from ownerName, which is inherited from
 * MagicCreature.
 */
package com.pritalor.dragonshout.magiccreature.list;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.magiccreature.MagicCreature;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Player;

public abstract class Hero extends MagicCreature {

    public Hero(DragonShout dragonShout, Player owner, Location location) {
        super(dragonShout, owner, location);
    }

    /**
     * Makes the name show at all times and sets it to the owner's name in gold, for example
     * "Steve's Hero" shown in gold.
     */
    protected void assignName(Creature creature) {
        creature.setCustomNameVisible(true);
        creature.setCustomName(buildHeroName());
    }

    @Override
    protected String buildDeathMessage(Player killer) {
        return "was slain by " + killer.getDisplayName() + "'s hero";
    }

    @Override
    protected void playSpawnEffect() {
        // Shows 50 enchantment-table particles 2.5 blocks above the creature, roughly at head
        // height.
        creature.getWorld().spawnParticle(Particle.ENCHANTMENT_TABLE, creature.getLocation().add(0, 2.5, 0), 50);
    }

    @Override
    public void playDeathEffect(Location location) {
        // Volume 0.2 keeps the explosion sound quiet, and pitch 1 leaves it unchanged.
        location.getWorld().playSound(location, Sound.ENTITY_DRAGON_FIREBALL_EXPLODE, .2f, 1f);
        location.getWorld().spawnParticle(Particle.ENCHANTMENT_TABLE, location, 50);
    }

    private String buildHeroName() {
        return ChatColor.GOLD + ownerName + "'s Hero";
    }

}
