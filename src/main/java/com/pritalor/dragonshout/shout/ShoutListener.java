package com.pritalor.dragonshout.shout;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.shout.list.KynesPeace;
import com.pritalor.dragonshout.shout.list.MeteorStorm;

import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.entity.ProjectileHitEvent;

/**
 * Explodes meteors that land and keeps calmed creatures from taking a target.
 */
public class ShoutListener implements Listener{

	private DragonShout plugin;
	
	/**
	 * Registers itself on construction, so creating a second instance would register the handlers
	 * twice.
	 */
	public ShoutListener(DragonShout plugin) {
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		this.plugin = plugin;
	}
	
	@EventHandler
	public void onMeteorHit(ProjectileHitEvent e) {
		Projectile projectile = e.getEntity();
		if (MeteorStorm.isMeteor(projectile)) {
			MeteorStorm.explodeMeteor(projectile, plugin);
			MeteorStorm.stopMeteorParticles(projectile);
		}
	}
	
	/**
	 * A creature stays calm for as long as it carries the KynesPeace tag.
	 */
	@EventHandler
	public void onCalmTarget(EntityTargetLivingEntityEvent e) {
		if (e.getEntity().hasMetadata(KynesPeace.PEACE_KEY)) {
			e.setCancelled(true);
		}
	}
	
}
