/*
 * Builds one instance of each of the fourteen shouts and keeps the list in static fields. The
 * getShouts accessor therefore returns the list from the latest constructor call, and null before
 * any call. The registerCommands method makes each shout the executor of the plugin command named
 * by its command word. It must run after construction, and each command must be declared by the
 * plugin.
 */
package com.pritalor.dragonshout.shout;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.shout.list.BecomeEthereal;
import com.pritalor.dragonshout.shout.list.CallOfValor;
import com.pritalor.dragonshout.shout.list.ClearSkies;
import com.pritalor.dragonshout.shout.list.Cyclone;
import com.pritalor.dragonshout.shout.list.ElementalFury;
import com.pritalor.dragonshout.shout.list.FireBreath;
import com.pritalor.dragonshout.shout.list.FrostBreath;
import com.pritalor.dragonshout.shout.list.IceForm;
import com.pritalor.dragonshout.shout.list.KynesPeace;
import com.pritalor.dragonshout.shout.list.MeteorStorm;
import com.pritalor.dragonshout.shout.list.SoulCairnSummons;
import com.pritalor.dragonshout.shout.list.StormCall;
import com.pritalor.dragonshout.shout.list.UnrelentingForce;
import com.pritalor.dragonshout.shout.list.WhirlwindSprint;

import java.util.ArrayList;
import java.util.List;

public class ShoutCollection {

	private static DragonShout plugin;
	private static List<Shout> shouts;
	
	public ShoutCollection(DragonShout plugin) {
		ShoutCollection.plugin = plugin;
		// Both static fields are replaced each time an instance is built, so earlier shout objects
		// are dropped from getShouts.
		shouts = buildShoutList(plugin);
	}
	
	public void registerCommands() {
		for (Shout shout : shouts) {
			// Bukkit's getCommand returns null for a command the plugin does not declare, and
			// setExecutor would then throw.
			plugin.getCommand(shout.getCommandWord()).setExecutor(shout);
		}
	}
	
	private static List<Shout> buildShoutList(DragonShout plugin){
		// The order in which shouts are added is the order CommandShouts lists them.
		List<Shout> shoutList = new ArrayList<Shout>();
		shoutList.add(new BecomeEthereal(plugin));
		shoutList.add(new CallOfValor(plugin));
		shoutList.add(new ClearSkies(plugin));
		shoutList.add(new Cyclone(plugin));
		shoutList.add(new ElementalFury(plugin));
		shoutList.add(new FireBreath(plugin));
		shoutList.add(new FrostBreath(plugin));
		shoutList.add(new IceForm(plugin));
		shoutList.add(new KynesPeace(plugin));
		shoutList.add(new MeteorStorm(plugin));
		shoutList.add(new SoulCairnSummons(plugin));
		shoutList.add(new StormCall(plugin));
		shoutList.add(new UnrelentingForce(plugin));
		shoutList.add(new WhirlwindSprint(plugin));
		return shoutList;
	}
	
	public static List<Shout> getShouts() {
		// Callers receive this shared list itself.
		return shouts;
	}
	
}
