/*
 * Replaces player death messages when the death traces back to a shout or a magic creature. Shouts
 * mark the victim, or the projectile they fire, with metadata keys; these handlers read those keys
 * to pick a localised Message. onDeath runs at LOWEST priority and the other two handlers run at
 * HIGHEST, so when more than one matches, the HIGHEST handlers set the message last and their text
 * is the one kept. Creating an instance registers it with the plugin manager, so no separate
 * registration step is needed.
 */
package com.pritalor.dragonshout.shout;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.magiccreature.components.MagicCreatureManager;
import com.pritalor.dragonshout.util.ShoutSource;
import com.pritalor.dragonshout.util.language.Message;

import org.bukkit.ChatColor;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

public class DeathListener implements Listener{

	private DragonShout plugin;
	
	public DeathListener(DragonShout plugin) {
		// Registration happens here, so each new DeathListener adds another set of handlers.
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		this.plugin = plugin;
	}
	
	@EventHandler(priority=EventPriority.HIGHEST, ignoreCancelled = true)
	public void onPlayerDeathByMagicCreature(PlayerDeathEvent e) {
		if (causeIsEntDamEntEvent(e)) {
			EntityDamageByEntityEvent entDamEntEvent = getEntDamEntEvent(e);
			
			// Only entity-caused damage has a damager. It is mapped through ShoutSource.liveRoot
			// to the LivingEntity that is tested as a magic creature.
			LivingEntity killer = ShoutSource.liveRoot(entDamEntEvent.getDamager());
			
			if (MagicCreatureManager.isMagicCreature(killer)) {
				String deathMessage = MagicCreatureManager.convertToMagicCreature(killer).getDeathMessage();
				// Unlike the other handlers, this path goes through setDeathMessage, which colours
				// the victim's name red.
				setDeathMessage(e, deathMessage );
			}
		}
		
	}
	
	@EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
	public void onIndirectDeath(PlayerDeathEvent e) {
		// The null check must come first, because hasFallen, hasBurt and hasFroze call getCause on
		// the last damage cause without checking it.
		if (e.getEntity().getLastDamageCause() != null) {
			// The damage cause picks the group and the metadata key picks the message. For
			// example, fall damage with "venPush" gives the cyclone text. That key is tested
			// before "fusFall", so it wins when both are set.
			if (hasFallen(e.getEntity())) {
				if (e.getEntity().hasMetadata("venPush")) {
					// For these indirect deaths, the killer's name comes from the metadata value
					// stored on the victim, not from getKiller.
					String killerName = extractKillerName(e.getEntity(), "venPush");
					e.setDeathMessage(e.getEntity().getName()+" "+ Message.DEATH_CYCLONE.value(killerName));
				}else if (e.getEntity().hasMetadata("fusFall")) {
					String killerName = extractKillerName(e.getEntity(), "fusFall");
					e.setDeathMessage(e.getEntity().getName()+" "+ Message.DEATH_FALL.value(killerName));
				} 
				
			}else if (hasBurt(e.getEntity())) {
				if (e.getEntity().hasMetadata("yolBurn")) {
					String killerName = extractKillerName(e.getEntity(), "yolBurn");
					e.setDeathMessage(e.getEntity().getName()+" "+ Message.DEATH_FIRE.value(killerName));
				}else if (e.getEntity().hasMetadata("strunFire")) {
					String killerName = extractKillerName(e.getEntity(), "strunFire");
					e.setDeathMessage(e.getEntity().getName()+" "+ Message.DEATH_LIGHTNING.value(killerName));
				}
			}else if (hasFroze(e.getEntity())) {
				if (e.getEntity().hasMetadata("iizFroze")) {
					String killerName = extractKillerName(e.getEntity(), "iizFroze");
					e.setDeathMessage(e.getEntity().getName()+" "+ Message.DEATH_ICE.value(killerName));
				}
			}
		}
	}
	
	@EventHandler(priority = EventPriority.LOWEST)
	public void onDeath(PlayerDeathEvent e) {
		if (causeIsEntDamEntEvent(e)) {
			// getKiller is non-null only when Bukkit credits a player with the kill, and that
			// player's name fills the message.
			if (e.getEntity().getKiller() != null) {
				EntityDamageByEntityEvent entDamEntEvent = getEntDamEntEvent(e);
				
				String killerName = e.getEntity().getKiller().getName();
				
				// For a direct hit by a player, flags on the victim decide the message. They are
				// tested in this fixed order, and the first key present wins.
				if (wasStruckByPlayer(entDamEntEvent)) {
					Player player = (Player) e.getEntity();
					if (player.hasMetadata("fusHit")) {	
						e.setDeathMessage(e.getEntity().getName()+" "+ Message.DEATH_IMPACT.value(killerName));
					}else if (player.hasMetadata("yolHeat")) {
						e.setDeathMessage(e.getEntity().getName()+" "+ Message.DEATH_HEAT.value(killerName));
					}else if (player.hasMetadata("foFrost")) {
						e.setDeathMessage(e.getEntity().getName()+" "+ Message.DEATH_FREEZE.value(killerName));
					}else if (player.hasMetadata("golzExplo")) {
						e.setDeathMessage(e.getEntity().getName()+" "+ Message.DEATH_METEOR.value(killerName));
					}else if (player.hasMetadata("venThrash")) {
						e.setDeathMessage(e.getEntity().getName()+" "+ Message.DEATH_CYCLONE.value(killerName));
					}else if (player.hasMetadata("strunHit")) {
						e.setDeathMessage(e.getEntity().getName()+" "+ Message.DEATH_LIGHTNING.value(killerName));
					}else if (player.hasMetadata("iizChill")) {
						e.setDeathMessage(e.getEntity().getName()+" "+ Message.DEATH_ICE.value(killerName));
					}
					
				}else if (wasStruckByProjectile(entDamEntEvent)) {
					// For projectile kills, the flag is read from the projectile itself rather
					// than from the victim.
					Projectile projectile = (Projectile) entDamEntEvent.getDamager();
					if (projectile.hasMetadata("yolFire")) {
						e.setDeathMessage(e.getEntity().getName()+" "+ Message.DEATH_FIRE.value(killerName));
					}else if (projectile.hasMetadata("golzMet")) {
						e.setDeathMessage(e.getEntity().getName()+" "+ Message.DEATH_METEOR.value(killerName));
					}
				}
				
			}
		}		
	}
	
		
	private static void setDeathMessage(PlayerDeathEvent e, String message) {
		e.setDeathMessage(ChatColor.RED+e.getEntity().getName()+" "+message);
	}
	
	//Death Util
	private static boolean causeIsEntDamEntEvent(PlayerDeathEvent e) {
		return e.getEntity().getLastDamageCause() instanceof EntityDamageByEntityEvent;
	}
	private static EntityDamageByEntityEvent getEntDamEntEvent(PlayerDeathEvent e) {
		return (EntityDamageByEntityEvent) e.getEntity().getLastDamageCause();
	}
	
	/**
	 * Callers check hasMetadata with the same key first, so the list has at least one entry. Only
	 * the first entry's value is used, turned into text with toString.
	 */
	private static String extractKillerName(Player player, String key) {
		return player.getMetadata(key).get(0).value().toString();
	}
	private static boolean hasFallen(Entity entity) {
		return entity.getLastDamageCause().getCause() == EntityDamageEvent.DamageCause.FALL;
	}
	private static boolean hasBurt(Entity entity) {
		return entity.getLastDamageCause().getCause() == EntityDamageEvent.DamageCause.FIRE_TICK;
	}
	private static boolean hasFroze(Entity entity) {
		return entity.getLastDamageCause().getCause() == EntityDamageEvent.DamageCause.SUFFOCATION;
	}
	
	private static boolean wasStruckByPlayer(EntityDamageByEntityEvent entityDamageByEntityEvent) {
		return entityDamageByEntityEvent.getDamager() instanceof Player;
	}
	private static boolean wasStruckByProjectile(EntityDamageByEntityEvent entityDamageByEntityEvent) {
		return entityDamageByEntityEvent.getDamager() instanceof Projectile;
	}
	
	
	
}
