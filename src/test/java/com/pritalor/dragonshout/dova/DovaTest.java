/*
 * Covers a dragon's life against Host: the defaults written to dova.yml, the six entities a
 * converted zombie or husk becomes, melee, breath, flight, landing and despawn, damage taken only
 * through the hit box, loot, the kaan calm, event guards on the parts, cleanup when a chunk loads
 * and clearing at stop. The static helpers are shared with DovaListenerTest through a static
 * import. Tests write dova.yml through start before the Host reads it, and @AfterEach stops the
 * Host in the field.
 */
package com.pritalor.dragonshout.dova;

import com.pritalor.dragonshout.bone.Bone;
import com.pritalor.dragonshout.dova.entities.DovaAnatomy;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Zombie;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.BatToggleSleepEvent;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDropItemEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import stubserver.Host;

import static org.bukkit.entity.EntityType.*;
import static org.junit.jupiter.api.Assertions.*;

class DovaTest {

    static final Path YML = Path.of("plugins/DragonShout/dova.yml");
    Host host;

    @AfterEach
    void stop() {
        host.stop();
    }

    static Host start(String yml) throws Exception {
        Files.createDirectories(YML.getParent());
        // Replaces dova.yml, so the Host started next reads this test's settings.
        Files.writeString(YML, yml);
        return Host.start();
    }

    /** Spawns a zombie there and gives the newest dragon. */
    static Dova spawn(Host host, String biome, String at) {
        // The biome is set before the spawn because conversion depends on it.
        host.run("biome " + biome);
        host.run("spawn ZOMBIE " + at);
        Dova dova = null;
        for (Entity entity : host.world.entities) {
            // Later matches overwrite earlier ones, so the last anatomy slime in list order wins,
            // or null comes back when the zombie did not convert.
            if (entity instanceof Slime && DovaAnatomy.isAnatomy(entity)) {
                dova = DovaAnatomy.getDova(entity);
            }
        }
        return dova;
    }

    /** Dragon parts and carriers in the world. */
    static long parts(Host host) {
        // Each dragon counts six here, as the tests show, one per tagged part or carrier.
        return host.world.entities.stream().filter(e -> e.hasMetadata("pluginMob")).count();
    }

    static List<PlayerSlayDragonEvent> slain(Host host) {
        List<PlayerSlayDragonEvent> slain = new ArrayList<>();
        // Records each PlayerSlayDragonEvent in the order fired, on a listener registered for the
        // plug-in.
        Bukkit.getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void on(PlayerSlayDragonEvent e) {
                slain.add(e);
            }
        }, host.plugin);
        return slain;
    }

    static String id(Dova dova) {
        // The leading space lets callers append it straight to a command word.
        return " " + dova.getAnatomy().getHitBox().getEntityId();
    }

    static boolean cancelled(Event event) {
        // callEvent hands the event to every registered listener before returning, so the flag
        // read next is what the plug-in's handlers decided.
        Bukkit.getPluginManager().callEvent(event);
        return ((Cancellable) event).isCancelled();
    }

    @Test
    void defaultsAreWrittenAndHighMountainZombiesAndHusksBecomeDragons() throws Exception {
        Files.deleteIfExists(YML);
        // Starting and stopping once with no file makes the plug-in write its defaults.
        Host.start().stop();
        String yml = Files.readString(YML);
        assertTrue(yml.contains("Spawn Rate: 0.03") && yml.contains("Dragon Bone Drop Rate: 0.12") && yml.contains("- wuld"), yml);

        host = start("Spawn Rate: 1.0");
        host.run("biome MOUNTAINS");
        host.run("spawn ZOMBIE 0 80 0");
        host.run("spawn HUSK 20 80 0");
        List<EntityType> dragon = List.of(BAT, WOLF, ARMOR_STAND, CHICKEN, SLIME, ZOMBIE);
        List<EntityType> types = host.world.entities.stream().map(Entity::getType).toList();
        // Each spawn becomes six entities in this fixed order, the zombie's six before the husk's.
        assertEquals(dragon, types.subList(0, 6));
        assertEquals(dragon, types.subList(6, types.size()));
        Entity hitBox = host.world.entities.get(4);
        // The slime at index 4 rides a chicken, the chicken rides a baby zombie, and that zombie
        // rides a bat, the same bat the armor stand at index 2 rides.
        Entity chicken = hitBox.getVehicle();
        Zombie aggro = (Zombie) chicken.getVehicle();
        assertEquals(CHICKEN, chicken.getType());
        assertTrue(aggro.isBaby());
        assertEquals(BAT, aggro.getVehicle().getType());
        assertSame(aggro.getVehicle(), host.world.entities.get(2).getVehicle());
    }

    @Test
    void dragonMeleesBreathesAtItsTargetFliesAndLandsAndDespawnsWhenIdle() throws Exception {
        host = start("Spawn Rate: 10.0");
        Dova dova = spawn(host, "DESERT", "0 60 0");
        host.run("join Steve 0 60 1");
        host.run("tick 1");
        // Steve stands one block from the dragon, so one tick is enough for a melee hit.
        assertTrue(host.player("Steve").getHealth() < 20);

        Zombie aggro = dova.getAnatomy().getAggro();
        host.run("tp Steve 0 60 10");
        host.run("target " + aggro.getEntityId() + " Steve");
        host.run("tick 5");
        List<Entity> shots = host.world.entities.stream().filter(e -> e.getType() == SMALL_FIREBALL).toList();
        // Targeting Steve ten blocks along +Z yields three small fireballs in five ticks, shot by
        // the hit box, the middle one flying toward him.
        assertEquals(3, shots.size());
        assertSame(dova.getAnatomy().getHitBox(), ((Projectile) shots.get(1)).getShooter());
        assertTrue(shots.get(1).getVelocity().getZ() > 0.9);

        aggro.setTarget(null);
        host.run("tick 294");
        // With the target cleared, 294 ticks later the body rides a wolf, so the dragon has
        // landed; 100 more and it rides a bat again.
        assertEquals(WOLF, dova.getAnatomy().getBody().getVehicle().getType());
        host.run("tick 100");
        assertEquals(BAT, dova.getAnatomy().getBody().getVehicle().getType());
        host.run("tick 9000");
        assertEquals(6, parts(host));
        host.run("tick 300");
        // After 9000 more idle ticks the dragon is still whole, and 300 later all six parts are
        // gone.
        assertEquals(0, parts(host));
    }

    @Test
    void onlyTheHitBoxIsHurtAndTheKillingBlowDropsTheLootAndRemovesTheDragon() throws Exception {
        host = start("Spawn Rate: 1.0\nDragon Bone Drop Rate: 1.0\nPossible Dragon Bone Drops: [fus]\n");
        Dova dova = spawn(host, "MOUNTAINS", "0 80 0");
        host.run("join Steve 0 80 10");
        List<PlayerSlayDragonEvent> slain = slain(host);
        DovaAnatomy anatomy = dova.getAnatomy();
        for (LivingEntity part : List.of(anatomy.getBody(), anatomy.getStand(), anatomy.getAggro(), dova.getTransportation().getFloating())) {
            double health = part.getHealth();
            host.run("attack Steve " + part.getEntityId() + " 10");
            // Hits on the body, stand, aggro and floating bat change none of their health.
            assertEquals(health, part.getHealth(), part.getType().name());
        }
        host.run("attack Steve" + id(dova) + " 10");
        // A 10 hit on the hit box costs 5 of its 77.
        assertEquals(72, anatomy.getHitBox().getHealth());
        assertEquals(dova.getHead().getHurt(), anatomy.getBody().getEquipment().getHelmet());
        // The hurt head shows on the body's helmet, and the carrier is pushed toward -Z, away from
        // Steve.
        assertTrue(dova.getTransportation().getCurrentTransporter().getVelocity().getZ() < 0);

        host.run("attack Steve" + id(dova) + " 200");
        assertEquals(1, slain.size());
        assertSame(host.player("Steve"), slain.get(0).getPlayer());
        assertSame(dova, slain.get(0).getDova());
        assertEquals(0, parts(host));
        List<ItemStack> drops = host.world.entities.stream().filter(e -> e instanceof Item).map(e -> ((Item) e).getItemStack()).toList();
        // With drop rate 1.0 and only fus listed, the fus bone must drop.
        assertTrue(drops.contains(Bone.FUS.asItemStack()), drops.toString());
        assertTrue(drops.stream().map(ItemStack::getType).toList().containsAll(List.of(Material.EMERALD, Material.GOLD_INGOT, Material.GOLD_NUGGET)));
        // Exactly one orb, worth 100 experience.
        assertEquals(List.of(100), host.world.entities.stream().filter(e -> e instanceof ExperienceOrb).map(e -> ((ExperienceOrb) e).getExperience()).toList());
    }

    @Test
    void kaanCalmsADragonForATenthOfTheTime() throws Exception {
        host = start("Spawn Rate: 1.0");
        Dova dova = spawn(host, "MOUNTAINS", "0 80 0");
        host.run("join Steve 0 80 3");
        host.run("op Steve");
        host.run("Steve /kaan 1");
        assertTrue(dova.isCalm());
        host.run("tick 59");
        assertTrue(dova.isCalm());
        host.run("tick 1");
        // At power one the calm lasts 60 ticks: still calm after 59, over on the 60th.
        assertFalse(dova.isCalm());
    }

    @Test
    void partsCantBeUsedBurnedOrPutToSleepAndLeftoversGoWhenTheirChunkLoads() throws Exception {
        host = start("Spawn Rate: 10.0");
        Dova fire = spawn(host, "DESERT", "0 60 0");
        Dova poison = spawn(host, "SWAMP", "3 60 0");
        host.run("join Steve");
        DovaAnatomy anatomy = fire.getAnatomy();
        Item egg = host.world.dropItemNaturally(anatomy.getStand().getLocation(), new ItemStack(Material.EGG));
        assertTrue(cancelled(new PlayerInteractAtEntityEvent(host.player("Steve"), anatomy.getBody(), new Vector(), EquipmentSlot.HAND)));
        assertTrue(cancelled(new EntityDropItemEvent(anatomy.getStand(), egg)));
        assertTrue(cancelled(new EntityPickupItemEvent(anatomy.getAggro(), egg, 0)));
        assertTrue(cancelled(new BatToggleSleepEvent(fire.getTransportation().getFloating(), false)));
        assertTrue(cancelled(new EntityCombustEvent(anatomy.getAggro(), 5)));
        assertTrue(cancelled(new EntityCombustEvent(anatomy.getHitBox(), 5)));
        // Fire is refused for the fire dragon's hit box but allowed for the poison dragon's.
        assertFalse(cancelled(new EntityCombustEvent(poison.getAnatomy().getHitBox(), 5)));
        anatomy.getStand().eject();
        // Right after eject the hit box rides the stand again.
        assertSame(anatomy.getStand(), anatomy.getHitBox().getVehicle());
        // addPotionEffect returns false, so the aggro refuses slowness.
        assertFalse(anatomy.getAggro().addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 100, 1)));

        Chunk chunk = anatomy.getHitBox().getLocation().getChunk();
        Bukkit.getPluginManager().callEvent(new ChunkUnloadEvent(chunk));
        List<Entity> leftovers = List.of(anatomy.getBody(), anatomy.getStand(), anatomy.getHitBox(), anatomy.getAggro());
        // The fire dragon is removed but four of its parts are put back, as if saved with the
        // chunk; loading the chunk must clear them and leave only the poison dragon's six.
        fire.remove();
        host.world.entities.addAll(leftovers);
        Bukkit.getPluginManager().callEvent(new ChunkLoadEvent(chunk, false));
        assertTrue(leftovers.stream().noneMatch(host.world.entities::contains));
        assertEquals(6, parts(host));
    }

    @Test
    void stopRemovesEveryDragonClearsShoutIceAndResetsAttackSpeeds() throws Exception {
        host = start("Spawn Rate: 1.0");
        spawn(host, "MOUNTAINS", "0 80 0");
        spawn(host, "MOUNTAINS", "20 80 0");
        // Two dragons, twelve parts.
        assertEquals(12, parts(host));
        for (String line : List.of("join Steve 40 80 0", "op Steve", "join Alex 60 80 0", "op Alex", "spawn WOLF 40 80 3", "Steve /iiz", "Alex /su")) {
            host.run(line);
        }
        // /iiz near the wolf leaves blue ice.
        assertTrue(host.world.blocks.containsValue(Material.BLUE_ICE));
        host.run("stop");
        assertEquals(0, parts(host));
        assertFalse(host.world.blocks.containsValue(Material.BLUE_ICE));
        // 4 is the vanilla base attack speed of a player, which stop must restore after Alex's
        // /su.
        assertEquals(4, host.player("Alex").getAttribute(Attribute.GENERIC_ATTACK_SPEED).getBaseValue());
    }
}
