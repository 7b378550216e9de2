/*
 * Exercises summoned heroes (/hun) and minions (/diil) end to end by driving a stub server, Host,
 * with text commands and then reading the world it keeps. Each test gets its own Host from
 * start(), joins players as operators through join, and sends shouts and scripted events (attack,
 * target, damage, tick, tame, quit) through run. Summoned mobs are found by the "<owner>'s "
 * prefix of their names via creatures. Commands refer to a mob by its numeric entity id (from id)
 * or to a player by name, and health and target resolve either form back through host.entity.
 */
package com.pritalor.dragonshout.magiccreature;

import com.pritalor.dragonshout.magiccreature.components.MagicCreatureManager;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubserver.Host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Heroes (/hun), minions (/diil) and the loyalty rules of MagicCreatureBehavior, through the host.
 */
class MagicCreatureTest {

    private Host host;

    @BeforeEach
    void start() throws Exception {
        host = Host.start();
    }

    @Test
    void callOfValorCallsAHeroByPowerForSixtySeconds() {
        // Players stand 20 blocks apart along X, and creatures(name) tells their summons apart by
        // name rather than by place.
        join("Steve", 0, "Alex", 20, "Bob", 40);
        // Steve turns to yaw 90 and shouts at the default power, while Alex and Bob use powers 2
        // and 3; the asserted types show that power picks the hero (blaze, illusioner, iron
        // golem).
        run("look Steve 90 0", "Steve /hun", "Alex /hun 2", "Bob /hun 3");
        Mob hero = creatures("Steve").get(0);
        // Ownership is also checked by the owner's UUID, not only by the display name that
        // creatures() matches on.
        assertTrue(MagicCreatureManager.getCreaturesWithOwnerID((Creature) hero, host.player("Steve").getUniqueId()));
        assertEquals("Steve's Hero", ChatColor.stripColor(hero.getName()));
        assertEquals(EntityType.BLAZE, hero.getType());
        // At yaw 90 the look direction is -X, so a hero at x -3 stands three blocks in front of
        // Steve.
        assertEquals(-3, hero.getLocation().getX(), 1e-9);
        assertEquals(EntityType.ILLUSIONER, creatures("Alex").get(0).getType());
        assertEquals(EntityType.IRON_GOLEM, creatures("Bob").get(0).getType());
        // Heroes last 1200 ticks, sixty seconds at 20 ticks a second: after 1199 all three remain,
        // and the next tick removes them.
        run("tick 1199");
        assertEquals(3, creatures("").size());
        run("tick 1");
        assertTrue(creatures("").isEmpty());
    }

    @Test
    void soulCairnSummonsRaisesMinionsThatGoAfterTheirTime() {
        join("Steve", 0);
        // The five extra ticks let the minions appear before the horde is counted.
        run("Steve /diil 3", "tick 5");
        List<Mob> horde = creatures("Steve");
        // Power 3 gives six wither skeletons, and the count of mobs with a vehicle must equal the
        // count of the other mob types in the horde.
        long minions = horde.stream().filter(m -> m.getType() == EntityType.WITHER_SKELETON).count();
        long riders = horde.stream().filter(m -> m.getVehicle() != null).count();
        assertEquals(6, minions);
        assertEquals(horde.size() - minions, riders);
        for (Mob m : horde) {
            assertEquals("Steve's Minion", ChatColor.stripColor(m.getName()));
            // Every summoned mob stands at y 1, one block above the height Steve joined at.
            assertEquals(1, m.getLocation().getY(), 1e-9);
        }
        // With the 5 ticks above, 1199 ticks have passed since the shout; the next tick reaches
        // 1200, the same lifetime as heroes.
        run("tick 1194");
        assertEquals(horde.size(), creatures("Steve").size());
        run("tick 1");
        assertTrue(creatures("").isEmpty());
    }

    @Test
    void aPlayerKilledByAHeroOrMinionIsToldWhose() {
        join("Steve", 0, "Alex", 20);
        // Bob and Carl join without coordinates or op, so they are only victims.
        run("join Bob", "join Carl", "Steve /hun", "Alex /diil 1");
        // 30 damage exceeds a player's 20 health, so the hit kills, and run returns the broadcast
        // death line that names the hero's owner.
        assertTrue(run("attack " + id(creatures("Steve").get(0)) + " Bob 30").contains("[death] Bob was slain by Steve's hero"));
        assertTrue(run("attack " + id(creatures("Alex").get(0)) + " Carl 30").contains("[death] Carl was overwhelmed by Alex's minions"));
    }

    @Test
    void creaturesOfOneOwnerNeitherHurtNorTargetTheOwnerItsPetsOrEachOther() {
        join("Steve", 0, "Alex", 20);
        run("Steve /diil 1");
        // /diil 1 yields at least two minions, a and b, and the wolf spawns one block from Steve.
        String a = id(creatures("Steve").get(0)), b = id(creatures("Steve").get(1)), wolf = spawn("WOLF 1 0 1");
        // b's health is read before the attacks rather than assumed, because only its staying
        // unchanged is asserted.
        double bHealth = health(b);
        // The wolf is tamed first so it counts as Steve's pet, then every pair among owner,
        // minion, other minion and pet tries to hit and target each other.
        run("tame " + wolf + " Steve", "attack Steve " + a + " 5", "attack " + a + " Steve 5", "attack " + a + " " + b + " 5",
                "attack " + a + " " + wolf + " 5", "attack " + wolf + " " + a + " 5",
                "target " + a + " Steve", "target " + a + " " + b, "target " + a + " " + wolf, "target " + wolf + " " + a);
        assertEquals(List.of(20.0, 20.0, bHealth, 8.0), List.of(health("Steve"), health(a), health(b), health(wolf)));
        assertNull(target(a));
        assertNull(target(wolf));
        // Another player is neither spared nor out of reach
        run("attack Alex " + a + " 5", "target " + a + " Alex");
        // 20 − 5 = 15: Alex's hit lands on the minion.
        assertEquals(15, health(a));
        assertSame(host.player("Alex"), target(a));
    }

    @Test
    void idleCreaturesTurnOnWhoeverAttacksOrTargetsTheOwnerOrItsPet() {
        // Pat stands at x 100, apart from the others, and Dave joins at x 80 without op as the
        // player who starts a fight.
        join("Steve", 0, "Alex", 20, "Bob", 40, "Carl", 60, "Pat", 100);
        run("join Dave 80 0 0", "Steve /hun", "Alex /hun", "Bob /hun", "Carl /hun", "Pat /hun");
        // Each zombie spawns 8 blocks from one owner, and the wolf spawns beside Bob, who tames
        // it.
        String z1 = spawn("ZOMBIE 0 0 8"), z2 = spawn("ZOMBIE 20 0 8"), z3 = spawn("ZOMBIE 40 0 8"), wolf = spawn("WOLF 41 0 0");
        String steves = id(creatures("Steve").get(0)), patsWolf = spawn("WOLF 101 0 0");
        // Each owner is provoked in a different way: z1 targets Steve, z2 hits Alex, z3 hits Bob's
        // wolf, Dave hits Carl, and Pat's tamed wolf hits Carl's hero.
        run("tame " + wolf + " Bob", "target " + z1 + " Steve", "attack " + z2 + " Alex 1", "attack " + z3 + " " + wolf + " 1",
                "attack Dave Carl 1", "tame " + patsWolf + " Pat", "attack " + patsWolf + " " + id(creatures("Carl").get(0)) + " 1");
        assertSame(host.entity(z1), target(steves));
        assertSame(host.entity(z2), target(id(creatures("Alex").get(0))));
        assertSame(host.entity(z3), target(id(creatures("Bob").get(0))));
        assertSame(host.player("Dave"), target(id(creatures("Carl").get(0))));
        // The pet owner's creatures join the pet's attack
        assertSame(creatures("Carl").get(0), target(id(creatures("Pat").get(0))));
        // A busy creature keeps its target, unless it is hit itself
        run("attack " + z2 + " Steve 1");
        // z2 hitting Steve does not draw his hero away from z1.
        assertSame(host.entity(z1), target(steves));
        run("attack " + z2 + " " + steves + " 1");
        // Once the hero itself is hit by z2, it switches to that attacker.
        assertSame(host.entity(z2), target(steves));
    }

    @Test
    void idleCreaturesTakeTheNearestHostileButNoAllyWhenSomethingDiesNearby() {
        join("Steve", 0);
        run("Steve /diil 3", "tick 5");
        // Only the zombie at z 3 is killed; the one at z 9 and the one at z -12 remain as
        // candidates for the minions.
        String dying = spawn("ZOMBIE 0 1 3"), near = spawn("ZOMBIE 0 1 9");
        spawn("ZOMBIE 0 1 -12");
        // 30 fall damage is enough to kill a 20-health zombie, and that death nearby is what
        // rouses the idle minions.
        run("damage " + dying + " FALL 30");
        for (Mob m : creatures("Steve")) {
            // Every minion takes the zombie at z 9 over the one at z -12, and none turns on a
            // fellow minion.
            assertSame(host.entity(near), m.getTarget());
        }
    }

    @Test
    void creaturesGoWhenTheOwnerQuitsOrDiesAndAreForgottenWhenTheyDie() {
        join("Steve", 0, "Alex", 20, "Bob", 40);
        run("Steve /hun", "Alex /hun", "Bob /hun");
        Mob bobs = creatures("Bob").get(0);
        // Three removals in one step: Alex quits, Steve dies from a fall, and Bob's hero is itself
        // killed.
        run("quit Alex", "damage Steve FALL 30", "damage " + id(bobs) + " FALL 30");
        assertTrue(creatures("").isEmpty());
        // A dead hero no longer answers for Bob
        run("attack " + spawn("ZOMBIE 40 0 8") + " Bob 1");
        // The dead hero's object still exists in the test, and its target stays null after Bob is
        // attacked.
        assertNull(bobs.getTarget());
    }

    @Test
    void minionsTakeNoSuffocationDamage() {
        join("Steve", 0, "Alex", 20);
        run("Steve /diil 1", "Alex /hun");
        String minion = id(creatures("Steve").get(0)), hero = id(creatures("Alex").get(0));
        // Suffocation is ignored only for the minion: it loses 5 only from the fall, and the hero
        // loses 5 from suffocation, so both end at 15.
        run("damage " + minion + " SUFFOCATION 5", "damage " + hero + " SUFFOCATION 5", "damage " + minion + " FALL 5");
        assertEquals(15, health(minion));
        assertEquals(15, health(hero));
    }

    /** Joins each NAME at X 0 0 as an operator, who has every shout. */
    private void join(Object... nameAndX) {
        // Arguments come in name, x pairs; an odd count fails with ArrayIndexOutOfBoundsException
        // on the last name.
        for (int i = 0; i < nameAndX.length; i += 2) {
            run("join " + nameAndX[i] + " " + nameAndX[i + 1] + " 0 0", "op " + nameAndX[i]);
        }
    }

    /**
     * Collects the output lines of all commands in the order they ran, so callers can search one
     * list.
     */
    private List<String> run(String... lines) {
        List<String> out = new ArrayList<>();
        for (String line : lines) {
            out.addAll(host.run(line));
        }
        return out;
    }

    private String spawn(String typeAndPlace) {
        // The first output line of a spawn is the new entity's id, which later commands use as its
        // reference.
        return run("spawn " + typeAndPlace).get(0);
    }

    /** The creatures in the world named after the owner ("Steve's Hero"); "" for every owner. */
    private List<Mob> creatures(String owner) {
        List<Mob> found = new ArrayList<>();
        for (Entity e : host.world.entities) {
            // Only Mob instances are collected, so players are excluded even when their names
            // contain "'s ".
            if (e instanceof Mob && e.getName().contains(owner + "'s ")) {
                found.add((Mob) e);
            }
        }
        return found;
    }

    private static String id(Entity entity) {
        return String.valueOf(entity.getEntityId());
    }

    private double health(String ref) {
        // Throws ClassCastException if the reference does not resolve to a living entity.
        return ((LivingEntity) host.entity(ref)).getHealth();
    }

    private LivingEntity target(String ref) {
        return ((Mob) host.entity(ref)).getTarget();
    }

}
