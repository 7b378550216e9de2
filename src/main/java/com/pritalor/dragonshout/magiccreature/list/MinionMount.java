/*
 * Builds the spider that a Minion rides. Its base armour is 4, and it has the same dark-purple
 * name and death message as the minion. Its death effect also matches the minion's, but it plays
 * no spawn effect. The Minion constructor creates it, and the Minion's scheduled rise task moves
 * it and seats the minion on it.
 */
package com.pritalor.dragonshout.magiccreature.list;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.magiccreature.MagicCreature;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Player;
import org.bukkit.entity.Spider;

public class MinionMount extends MagicCreature {

    public MinionMount(DragonShout plugin, Player owner, Location location) {
        super(plugin, owner, location);
    }

    // DEATH

    public void playDeathEffect(Location location) {
        location.getWorld().playSound(location, Sound.ENTITY_DRAGON_FIREBALL_EXPLODE, .2f, 1f);
        // Location.add shifts the caller's location 3 blocks up in place before the particles are
        // drawn there.
        location.getWorld().spawnParticle(Particle.DRAGON_BREATH, location.add(0, 3, 0), 25, 1, 1, 1);
    }

    // CREATURE SPAWN

    @Override
    protected Creature buildAndSpawnCreature(Location location) {
        // Only armour is raised here. Speed and damage keep the spider's default values.
        Creature mount = location.getWorld().spawn(location, Spider.class);
        mount.getAttribute(Attribute.GENERIC_ARMOR).setBaseValue(4);
        mount.setCustomNameVisible(true);
        mount.setCustomName(buildMinionName(ownerName));
        return mount;
    }

    @Override
    protected void playSpawnEffect() {

    }

    @Override
    protected String buildDeathMessage(Player killer) {
        return "was overwhelmed by " + killer.getDisplayName() + "'s minions";
    }

    /**
     * Takes the player name as a parameter, but it is given the inherited ownerName, so the result
     * matches the Minion's name.
     */
    private String buildMinionName(String playerName) {
        return ChatColor.DARK_PURPLE + playerName + "'s Minion";
    }

}
