/*
 * Abstract base for every shout command. The constructor calls the subclass's three build methods,
 * so those overrides run before any field initialisers in the subclass itself. A command runs in
 * this order: look up the player's unlocked power, validate the command, parse the requested
 * power, validate it against the unlocked one, perform the effect, then assign the cooldown. The
 * static helpers gather the entities near a point or along the player's line of sight, for
 * subclasses to target.
 */
package com.pritalor.dragonshout.shout;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.ShoutConfig;
import com.pritalor.dragonshout.data.PlayerShoutsManager;
import com.pritalor.dragonshout.shout.components.MagicEffect;
import com.pritalor.dragonshout.shout.components.Power;
import com.pritalor.dragonshout.shout.components.WordsOfPower;
import com.pritalor.dragonshout.shout.components.cooldown.CooldownManager;
import com.pritalor.dragonshout.shout.components.cooldown.Cooldowns;
import com.pritalor.dragonshout.shout.effect.CylinderEffect;
import com.pritalor.dragonshout.util.ShoutNotifications;
import com.pritalor.dragonshout.validation.CommandValidation;
import com.pritalor.dragonshout.validation.PowerStatus;
import com.pritalor.dragonshout.validation.ShoutStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public abstract class Shout implements CommandExecutor {	
	
	private final PlayerShoutsManager playerShoutsManager = PlayerShoutsManager.getInstance();
	private final CommandValidation commandValidation;
	private final CooldownManager cooldownManager;
	
	protected final WordsOfPower wordsOfPower;
	
	private final String commandWord;
	private final Cooldowns cooldowns;
	private final MagicEffect magicEffect;
	protected final DragonShout plugin;
	
	public Shout(DragonShout plugin) {
		this.plugin = plugin;
		this.commandValidation = plugin.getCommandValidation();
		this.cooldownManager = plugin.getCooldownManager();
		// buildWordsOfPower must run before commandWord is set, because the command word is the
		// lower-cased first word.
		this.wordsOfPower = this.buildWordsOfPower();
		this.commandWord = wordsOfPower.getFirstWord().toLowerCase();
		this.magicEffect = this.buildMagicEffect();
		this.cooldowns = this.buildCooldowns();
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (sender instanceof Player) {
			Player player = (Player) sender;
			Power unlockedPower = playerShoutsManager.getShoutPower(player, this);
			ShoutStatus shoutStatus = commandValidation.validateCommand(player, unlockedPower);
			if (shoutStatus == ShoutStatus.APPROVED) {
				// With no arguments the shout uses power ONE; otherwise the first argument is
				// parsed by Power.parsString.
				Power requestedPower = getRequestedPower(args);
				PowerStatus powerStatus = commandValidation.validatePower(unlockedPower, requestedPower);
				if (powerStatus == PowerStatus.UNLOCKED) {
					// The cooldown is assigned only after both checks pass and the effect has run,
					// so a rejected command never puts the player on cooldown.
					performShout(player, requestedPower);
					makeTired(player, requestedPower);
				}else {
					ShoutNotifications.sendErrorMessage(player, powerStatus.getErrorMessage());
				}
			}else {
				ShoutNotifications.sendErrorMessage(player, shoutStatus.getErrorMessage());
			}
		}
		return true;
	}
	
	public String getCommandWord() {
		return this.commandWord;
	}
	public WordsOfPower getWordsOfPower() {
		return this.wordsOfPower;
	}
	
	protected abstract WordsOfPower buildWordsOfPower();
	
	protected abstract MagicEffect buildMagicEffect();
	
	protected abstract Cooldowns buildCooldowns();
	
	/**
	 * The sound always plays. The chat line is sent only when the configured roar range is
	 * positive.
	 */
	protected void roar(Player player, Power power) {
		player.getWorld().playSound(player.getLocation(), Sound.ENTITY_PARROT_IMITATE_ENDER_DRAGON, 1,1);
		int roarRange = ShoutConfig.getRoarRange();
		if (roarRange > 0) {
			final String shoutRoar = ChatColor.GRAY+"<"+player.getDisplayName()+ChatColor.GRAY+"> "+wordsOfPower.getShoutString(power);
			// The shouter is messaged separately because Bukkit's getNearbyEntities leaves out the
			// entity it is called on. Nearby players are found within a box that reaches roarRange
			// in each direction.
			player.sendMessage(shoutRoar);
			for (Entity listener : player.getNearbyEntities(roarRange,roarRange,roarRange)) {
				if (listener instanceof Player) {
					listener.sendMessage(shoutRoar);
				}
			}
		}
	}
	
	protected static Collection<Entity> getNearbyEntities(Location l, int radius) {
	    // The number of chunks to scan on each side is worked out from the radius. For example, a
	    // radius of 10 gives 1, 16 gives 1, 31 gives (31-15)/16 = 1, and 40 gives (40-8)/16 = 2.
	    int chunkRadius = radius < 16 ? 1 : (radius - (radius % 16))/16;
	    Collection<Entity> radiusEntities = new HashSet<Entity>();
	    for (int chX = 0 - chunkRadius; chX <= chunkRadius; chX ++){
	        for (int chZ = 0 - chunkRadius; chZ <= chunkRadius; chZ++){
	            int x = (int) l.getX(), y = (int) l.getY(), z = (int) l.getZ();
	            // Offsetting the point by whole chunk widths and calling getChunk visits the grid
	            // of chunks around the point's own chunk.
	            for (Entity e : new Location(l.getWorld(),x+(chX*16),y,z+(chZ*16)).getChunk().getEntities()) {
	                // Entities in the same block as the centre are left out. The HashSet stops an
	                // entity from being added twice.
	                if (e.getLocation().distance(l) <= radius && !e.getLocation().getBlock().equals(l.getBlock())) radiusEntities.add(e);
	            }
	        }
	    }
	    return radiusEntities;
	}
	
	/**
	 * Marches from 1.5 blocks above the player's feet along the view direction, two blocks per
	 * step, for up to range steps. For example, a range of 10 reaches about 20 blocks. The
	 * particle effect plays and entities are gathered at each step.
	 */
	protected static Collection<Entity> getHitEntities(Player player, int range, int cylinderSize, CylinderEffect cylinderEffect){
		Location loc = player.getLocation().add(0, 1.5, 0);
        Vector dir = loc.getDirection();
        ArrayList<Entity> hitEntities = new ArrayList<Entity>();
        for (int i = 0; i < range; i++) {
            loc.add(dir.getX() * 2, dir.getY() * 2, dir.getZ() * 2);
            cylinderEffect.playEffect(loc);
            for (Entity e : getNearbyEntities(loc, cylinderSize)) {
                // The caster is never hit, and targets need a clear line of sight. The list keeps
                // the order in which entities were first hit, without duplicates.
                if (e != player && player.hasLineOfSight(e)) {
                    if (!hitEntities.contains(e)) hitEntities.add(e);
                }
            }
            // The march stops after the first step that lands in a non-passable block. Entities
            // near that step have already been collected.
            if (!loc.getBlock().isPassable()) break;
        }
        return hitEntities;
    }
	
	
	private void performShout(Player player, Power power) {
		roar(player, power);
		// The roar has already played, so a power other than ONE, TWO or THREE still roars but
		// runs no effect.
		switch (power) {
		case ONE: magicEffect.runPowerOne(player); break;
		case TWO: magicEffect.runPowerTWO(player); break;
		case THREE: magicEffect.runPowerThree(player); break;
		default: break;
		}	
	}
	
	private void makeTired(Player player,Power power) {
		cooldownManager.assignCooldown(player, cooldowns.getCooldown(power));
	}
	
	private Power getRequestedPower(String[] args) {
		if (args.length == 0) return Power.ONE;
		else return Power.parsString(args[0]);	
	}
	
}
