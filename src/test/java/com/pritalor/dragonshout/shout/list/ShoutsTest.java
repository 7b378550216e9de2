/*
 * Measures what each shout does: its damage, velocity changes, potion effects, weather, blocks and
 * timed endings. Each test starts a fresh Host with Steve joined as an op, standing at the origin
 * and facing +Z. It then spawns targets by command, shouts through host.run, advances time with
 * "tick N" and reads the results back from the live entity and world objects. Durations are in
 * ticks, at 20 a second, and checks count the ticks from the shout.
 */
package com.pritalor.dragonshout.shout.list;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import stubserver.Host;

/**
 * Each shout as an op player (every shout at power 3) types it, standing at 0 0 0 facing +Z.
 */
class ShoutsTest {

    private Host host;
    private Player steve;

    @BeforeEach
    void start() throws Exception {
        host = Host.start();
        host.run("join Steve");
        host.run("op Steve");
        steve = host.player("Steve");
    }

    private LivingEntity spawn(String type, String at) {
        List<String> out = host.run("spawn " + type + " " + at);
        // The spawned entity's id is the last output line, so any earlier lines are skipped.
        return (LivingEntity) host.entity(out.get(out.size() - 1));
    }

    private List<Entity> all(EntityType type) {
        return host.world.getEntities().stream().filter(e -> e.getType() == type).toList();
    }

    private static void assertVelocity(double x, double y, double z, Entity entity) {
        Vector v = entity.getVelocity();
        // Components are compared within 0.01, and the whole vector is shown on failure.
        assertEquals(x, v.getX(), 0.01, v.toString());
        assertEquals(y, v.getY(), 0.01, v.toString());
        assertEquals(z, v.getZ(), 0.01, v.toString());
    }

    @Test
    void fusDamagesAndThrowsBackWithASecondPushOnlyAtPowerThree() {
        LivingEntity zombie = spawn("ZOMBIE", "0 0 4");
        host.run("Steve /fus 1");
        // /fus 1 deals 3 damage (20 → 17) and throws the zombie up and away along +Z.
        assertEquals(17, zombie.getHealth());
        assertVelocity(0, 0.58, 1.91, zombie);
        // The velocity is cleared so that a second push, if one came, would show after the wait.
        zombie.setVelocity(new Vector());
        host.run("tick 300");
        assertVelocity(0, 0, 0, zombie);

        host.run("Steve /fus 3");
        // Power 3 deals 9 more (17 → 8) and throws about twice as hard as power 1.
        assertEquals(8, zombie.getHealth());
        assertVelocity(0, 1.17, 3.83, zombie);
        zombie.setVelocity(new Vector());
        host.run("tick 4");
        // The second push, four ticks later, occurs only at power 3.
        assertVelocity(0, 0.83, 3.91, zombie);
    }

    @Test
    void yolBurnsAndShootsFireballs() {
        LivingEntity zombie = spawn("ZOMBIE", "0 0 4");
        host.run("Steve /yol 1");
        // Four damage and 80 ticks of fire at once.
        assertEquals(16, zombie.getHealth());
        assertEquals(80, zombie.getFireTicks());
        List<Entity> fireballs = all(EntityType.SMALL_FIREBALL);
        assertEquals(3, fireballs.size());
        for (Entity fireball : fireballs) {
            assertSame(steve, ((Projectile) fireball).getShooter());
            // Each of the three fireballs is credited to Steve and moves faster than 1.9 along +Z,
            // the way he faces.
            assertTrue(fireball.getVelocity().getZ() > 1.9);
        }
        host.run("tick 80");
        // The burn takes the zombie from 16 to 12 over the 80 fire ticks.
        assertEquals(12, zombie.getHealth());
    }

    @Test
    void foSlowsAndFreezeBurnsEachSecond() {
        LivingEntity zombie = spawn("ZOMBIE", "0 0 4");
        host.run("Steve /fo 1");
        assertEquals(17, zombie.getHealth());
        PotionEffect slow = zombie.getPotionEffect(PotionEffectType.SLOW);
        assertEquals(60, slow.getDuration());
        // Amplifier 3 is Slowness IV, lasting 60 ticks.
        assertEquals(3, slow.getAmplifier());
        host.run("tick 1");
        assertEquals(16, zombie.getHealth());
        host.run("tick 40");
        // Freeze damage comes one tick after the shout and then every 20 ticks: 17 → 16 at tick 1,
        // 15 at 21, 14 at 41.
        assertEquals(14, zombie.getHealth());
        host.run("tick 100");
        // Once the 60-tick slowness ends, the freeze stops too, so health holds at 14.
        assertEquals(14, zombie.getHealth());
        assertNull(zombie.getPotionEffect(PotionEffectType.SLOW));
    }

    @Test
    void strunStrikesANearbyCreatureEveryFourSeconds() {
        LivingEntity golem = spawn("IRON_GOLEM", "5 0 5");
        host.run("Steve /strun 1");
        assertTrue(host.world.hasStorm());
        host.run("tick 19");
        assertEquals(100, golem.getHealth());
        host.run("tick 1");
        // The first strike comes 20 ticks after the shout and deals 11 (100 → 89).
        assertEquals(89, golem.getHealth());
        host.run("tick 79");
        assertEquals(86, golem.getHealth());
        host.run("tick 1");
        // The golem loses 3 more between strikes, then the next strike lands 80 ticks after the
        // first: 86 → 75.
        assertEquals(75, golem.getHealth());
        assertEquals(20, steve.getHealth());
        host.run("tick 500");
        // The storm lasts 600 ticks in all (20 + 79 + 1 + 500).
        assertFalse(host.world.hasStorm());

        // Overlapping casts: the earlier one ending keeps the later one's strikes.
        LivingEntity far = spawn("IRON_GOLEM", "205 0 5");
        // Alex casts at time 0 and Carl 100 ticks later; the golem at x 205 is near Carl only.
        for (String line : List.of("join Alex 100 0 0", "op Alex", "join Carl 200 0 0", "op Carl",
                "Alex /strun 1", "tick 100", "Carl /strun 1", "tick 499")) {
            host.run(line);
        }
        double health = far.getHealth();
        host.run("tick 1");
        // At time 600 Alex's storm ends on the same tick that Carl's strike falls (120 + 6 × 80),
        // and the golem still takes at least 10.
        assertTrue(far.getHealth() <= health - 10);
    }

    @Test
    void venPullsLiftsAndDamagesWhatItPasses() {
        LivingEntity zombie = spawn("ZOMBIE", "0 0 4");
        host.run("Steve /ven 1");
        host.run("tick 1");
        assertEquals(18, zombie.getHealth());
        // One tick in, the zombie has lost 2 and is lifted and pulled back toward Steve (−Z).
        assertVelocity(0, 0.99, -0.84, zombie);
        host.run("tick 10");
        assertEquals(14, zombie.getHealth());
        host.run("tick 40");
        // Damage stops once the pull has passed: 14 after 11 ticks and still 14 after 40 more.
        assertEquals(14, zombie.getHealth());
        assertEquals(20, steve.getHealth());
        assertVelocity(0, 0, 0, steve);
    }

    @Test
    void wuldLaunchesTheCasterAlongTheHorizontalLook() {
        // Yaw 45 with pitch −60 looks up and to the side; only the horizontal part of the look is
        // used.
        host.run("look Steve 45 -60");
        host.run("Steve /wuld 2");
        // The horizontal look at yaw 45 is (−0.707, 0.707), scaled to 2.5, giving ±1.77, plus a
        // fixed 0.3 upward regardless of pitch.
        assertVelocity(-1.77, 0.3, 1.77, steve);
    }

    @Test
    void golzMeteorsFallInWavesWhereTheCasterLooksAndExplodeWhereTheyLand() {
        LivingEntity zombie = spawn("ZOMBIE", "0 0 9");
        LivingEntity far = spawn("ZOMBIE", "0 0 20");
        // The stone at z 12 marks where Steve's line of sight meets the ground, where the meteors
        // should land.
        host.run("block 0 1 12 STONE");
        host.run("Steve /golz 2");
        host.run("tick 10");
        // Waves come 10 ticks apart, three meteors each: 3 after 10 ticks, 6 after 20.
        assertEquals(3, all(EntityType.FIREBALL).size());
        host.run("tick 10");
        List<Entity> meteors = all(EntityType.FIREBALL);
        assertEquals(6, meteors.size());
        for (Entity meteor : meteors) {
            assertSame(steve, ((Projectile) meteor).getShooter());
            Vector v = meteor.getVelocity();
            // Height above y 1 divided by the downward speed gives the ticks to land, which
            // extrapolates each meteor to within 4 of x 0 and 6 of z 12.
            double ticksToFall = (meteor.getLocation().getY() - 1) / -v.getY();
            assertEquals(0, meteor.getLocation().getX() + v.getX() * ticksToFall, 4);
            assertEquals(12, meteor.getLocation().getZ() + v.getZ() * ticksToFall, 6);
        }
        int id = meteors.get(0).getEntityId();
        host.run("tp " + id + " 0 1 4");
        // The meteor is moved to z 4 and made to hit there, so the blast lands between Steve and
        // the zombie at z 9.
        host.run("hit " + id);
        assertFalse(MeteorStorm.isMeteor((Projectile) meteors.get(0)));
        assertEquals(10, zombie.getHealth());
        assertEquals(20, far.getHealth());
        // The zombie loses 10, the one at z 20 is out of reach, and Steve, though nearer the blast
        // than the zombie, keeps 20.
        assertEquals(20, steve.getHealth());
    }

    @Test
    void kaanCalmsCreaturesWhileTaggedAndRemovesPhantoms() {
        Mob zombie = (Mob) spawn("ZOMBIE", "0 0 4");
        Mob far = (Mob) spawn("ZOMBIE", "30 0 0");
        LivingEntity phantom = spawn("PHANTOM", "3 3 3");
        host.run("target " + zombie.getEntityId() + " Steve");
        // Only the zombie within reach is counted; the phantom is removed rather than calmed.
        assertTrue(host.run("Steve /kaan 1").contains("[to Steve] You calmed 1 creatures."));
        assertNull(zombie.getTarget());
        assertTrue(phantom.isDead());
        host.run("target " + zombie.getEntityId() + " Steve");
        host.run("target " + far.getEntityId() + " Steve");
        assertNull(zombie.getTarget());
        // While tagged, the calmed zombie refuses the new target, but the unaffected one at x 30
        // accepts it.
        assertSame(steve, far.getTarget());
        host.run("tick 600");
        host.run("target " + zombie.getEntityId() + " Steve");
        // After 600 ticks the calm has worn off and targeting works again.
        assertSame(steve, zombie.getTarget());
    }

    @Test
    void lokEndsAStormForAWhileForGoodAtThreeAndBrieflyAgainstAMagicStorm() {
        World world = host.world;
        host.run("weather storm 1200");
        host.run("Steve /lok 1");
        // /lok 1 clears a 1200-tick storm for 400 ticks.
        assertFalse(world.hasStorm());
        host.run("tick 399");
        assertFalse(world.hasStorm());
        host.run("tick 1");
        assertTrue(world.hasStorm());
        // The storm returns with 799 ticks left of the original 1200.
        assertEquals(799, world.getWeatherDuration());

        host.run("weather storm 6000");
        host.run("Steve /lok 3");
        host.run("tick 2000");
        // At power 3 the storm stays away for at least 2000 ticks.
        assertFalse(world.hasStorm());

        host.run("join Alex 100 0 0");
        host.run("op Alex");
        host.run("Alex /strun 1");
        host.run("Steve /lok 3");
        // Against the storm from Alex's /strun, even power 3 only pauses it.
        assertFalse(world.hasStorm());
        host.run("tick 180");
        assertTrue(world.hasStorm());
        // The magic storm returns after 180 ticks with 419 left of its 600.
        assertEquals(419, world.getWeatherDuration());
    }

    @Test
    void feimMakesTheCasterEtherealForAWhile() {
        host.run("Steve /feim 1");
        // Invisibility lasts 160 ticks, matching the ETH_KEY tag below.
        assertEquals(160, steve.getPotionEffect(PotionEffectType.INVISIBILITY).getDuration());
        host.run("tick 159");
        assertTrue(steve.hasMetadata(BecomeEthereal.ETH_KEY));
        host.run("tick 1");
        assertFalse(steve.hasMetadata(BecomeEthereal.ETH_KEY));
        assertNull(steve.getPotionEffect(PotionEffectType.INVISIBILITY));
    }

    @Test
    void suRaisesAttackSpeedForFifteenSeconds() {
        AttributeInstance speed = steve.getAttribute(Attribute.GENERIC_ATTACK_SPEED);
        host.run("Steve /su 2");
        // At power 2 the base attack speed is 6.
        assertEquals(6, speed.getBaseValue());
        host.run("tick 299");
        assertEquals(6, speed.getBaseValue());
        host.run("tick 1");
        // After 300 ticks, fifteen seconds, it goes back to 4.
        assertEquals(4, speed.getBaseValue());
    }

    @Test
    void iizHoldsTargetsInBlueIceThatMeltsSoonerAroundPlayers() {
        LivingEntity zombie = spawn("ZOMBIE", "0 0 4");
        host.run("join Alex -1 0 4");
        host.run("Steve /iiz 1");
        // Both the zombie and Alex take 1 damage.
        assertEquals(19, zombie.getHealth());
        assertEquals(19, host.player("Alex").getHealth());
        for (String block : List.of("0 0 4", "0 1 4", "-1 0 4", "-1 1 4")) {
            // Each target is cased in blue ice two blocks tall, at its feet and head.
            assertEquals(Material.BLUE_ICE, host.world.blocks.get(block), block);
        }
        host.run("tp " + zombie.getEntityId() + " 3 0 4");
        zombie.setVelocity(new Vector(1, 1, 1));
        host.run("tick 1");
        // While iced, a teleported zombie is put back at x 0 and its velocity is cleared each
        // tick.
        assertEquals(0, zombie.getLocation().getX());
        assertVelocity(0, 0, 0, zombie);
        host.run("tick 19");
        // After 20 ticks the ice around Alex has melted, while the zombie's remains.
        assertEquals(List.of("0 0 4", "0 1 4"), List.copyOf(host.world.blocks.keySet()));
        host.run("tick 40");
        assertTrue(host.world.blocks.isEmpty());
        host.run("tp " + zombie.getEntityId() + " 3 0 4");
        host.run("tick 1");
        // Once all the ice is gone, the zombie is free to stay where it is moved.
        assertEquals(3, zombie.getLocation().getX());
    }
}
