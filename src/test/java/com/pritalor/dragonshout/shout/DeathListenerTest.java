/*
 * Checks that deaths caused by a shout, or by a projectile, fall, burn or freeze it set up,
 * produce a death message naming the shouter. lane prepares each case: an op shouter facing a
 * victim four blocks ahead along Z, with the victim's health already lowered so a known hit kills.
 * Later lanes sit 20 or more blocks further along X, so cases in the same test stay apart, and
 * assertDeath searches the host's output for the broadcast line.
 */
package com.pritalor.dragonshout.shout;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubserver.Host;

/**
 * Players killed through a shout get the death message that names the shouter.
 */
class DeathListenerTest {

	private Host host;

	@BeforeEach
	void start() throws Exception {
		host = Host.start();
	}

	/**
	 * An op shouter at x 0 0 facing the victim at x 0 4, who has already lost that much health.
	 */
	private void lane(String shouter, String victim, int x, int lost) {
		host.run("join " + shouter + " " + x + " 0 0");
		host.run("op " + shouter);
		host.run("join " + victim + " " + x + " 0 4");
		// After this, the victim has 20 − lost health, so a later hit of known size kills.
		host.run("damage " + victim + " CUSTOM " + lost);
	}

	private String first(EntityType type) {
		for (Entity entity : host.world.getEntities()) {
			if (entity.getType() == type) return String.valueOf(entity.getEntityId());
		}
		throw new AssertionError("no " + type);
	}

	private void assertDeath(String message, List<String> lines) {
		assertTrue(lines.contains("[death] " + message), lines.toString());
	}

	@Test
	void shoutHitsNameTheShouter() {
		// 2 health left, and /fus 1 deals 3, so the shout itself kills.
		lane("Steve", "Alex", 0, 18);
		assertDeath("Alex was thrown by the force of Steve's shout", host.run("Steve /fus 1"));
		lane("Sam", "Bob", 20, 16);
		host.run("Sam /fo 1");
		// 4 health left: /fo 1 deals 3 at once, and one tick later the freeze's first point of
		// damage kills.
		assertDeath("Bob was frozen to death by Sam's frost breath", host.run("tick 1"));
		lane("Tom", "Cid", 40, 0);
		host.run("Tom /fus 1");
		// The shout only softens Cid (20 → 17); the killing blow is a plain attack, so the message
		// names Tom without the shout.
		assertDeath("Cid was slain by Tom", host.run("attack Tom Cid 20"));
	}

	@Test
	void shoutProjectilesNameTheShooter() {
		lane("Steve", "Alex", 0, 16);
		// Alex is moved out of the shout's path before it is cast, so only the fireball, not the
		// shout, can kill the 4 health left.
		host.run("tp Alex 20 0 20");
		host.run("Steve /yol 1");
		assertDeath("Alex was burnt to a crisp by Steve's fire", host.run("hit " + first(EntityType.SMALL_FIREBALL) + " Alex"));
		lane("Sam", "Bob", 100, 6);
		host.run("Sam /golz 1");
		// Ten ticks lets the first wave of meteors appear before Bob is moved out of the blast.
		host.run("tick 10");
		host.run("tp Bob 100 0 40");
		assertDeath("Bob was crushed by Sam's meteor", host.run("hit " + first(EntityType.FIREBALL) + " Bob"));
	}

	@Test
	void fallBurnAndFreezeSetUpByAShoutNameTheShouter() {
		lane("Steve", "Alex", 0, 0);
		host.run("Steve /fus 1");
		assertDeath("Alex was thrown to their death by Steve's shout", host.run("damage Alex FALL 30"));
		lane("Sam", "Bob", 20, 0);
		host.run("Sam /yol 1");
		assertDeath("Bob was burnt to a crisp by Sam's fire", host.run("damage Bob FIRE_TICK 30"));
		lane("Tom", "Cid", 40, 0);
		host.run("Tom /iiz 1");
		assertDeath("Cid was frozen solid by Tom's ice", host.run("damage Cid SUFFOCATION 30"));
		lane("Dan", "Eve", 60, 0);
		host.run("Dan /fus 1");
		// After 80 ticks the shout no longer gets credit for the fall, so the plain fall message
		// is expected.
		host.run("tick 80");
		assertDeath("Eve fell from a high place", host.run("damage Eve FALL 30"));
	}
}
