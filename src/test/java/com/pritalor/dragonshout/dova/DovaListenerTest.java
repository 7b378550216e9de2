/*
 * Checks how a dragon takes damage, dies, drops loot and comes out of zombie spawns, using
 * DovaTest's static helpers: start writes dova.yml and starts Host, spawn returns the newest
 * dragon, id gives its hit box's entity id with a leading space, and parts counts tagged entities.
 * @AfterEach stops the Host left in the field, and health() reads the hit box, the part the damage
 * checks watch.
 */
package com.pritalor.dragonshout.dova;

import com.pritalor.dragonshout.bone.Bone;
import com.pritalor.dragonshout.dova.theme.DovaTheme.DovaThemeType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.entity.Projectile;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import stubserver.Host;

import static com.pritalor.dragonshout.dova.DovaTest.*;
import static org.junit.jupiter.api.Assertions.*;

class DovaListenerTest {

    Host host;

    @AfterEach
    void stop() {
        host.stop();
    }

    double health(Dova dova) {
        return dova.getAnatomy().getHitBox().getHealth();
    }

    @Test
    void fallNeverCountsSuffocationOnlyWhenFrozenPoisonNotForPoisonDragons() throws Exception {
        host = start("Spawn Rate: 10.0");
        Dova fire = spawn(host, "DESERT", "0 60 0");
        Dova poison = spawn(host, "SWAMP", "20 60 0");
        host.run("damage" + id(fire) + " FALL 10");
        host.run("damage" + id(fire) + " SUFFOCATION 10");
        // By these numbers a fresh hit box holds 77 and a counted 10-point hit costs 5; FALL and
        // unfrozen SUFFOCATION cost nothing, so it is still 77.
        assertEquals(77, health(fire));
        fire.freeze(5);
        host.run("damage" + id(fire) + " SUFFOCATION 10");
        // Once frozen, suffocation counts: 77 - 5 = 72.
        assertEquals(72, health(fire));
        host.run("damage" + id(fire) + " POISON 10");
        host.run("damage" + id(poison) + " POISON 10");
        // POISON takes 5 from the fire dragon but nothing from the swamp dragon, which stays at
        // 77.
        assertEquals(List.of(67.0, 77.0), List.of(health(fire), health(poison)));
    }

    @Test
    void theHitThatBringsTheHitBoxToZeroKillsAndOnlyAPlayerSlays() throws Exception {
        host = start("Spawn Rate: 1.0");
        List<PlayerSlayDragonEvent> slain = slain(host);
        host.run("join Steve 0 80 10");
        Dova dova = spawn(host, "MOUNTAINS", "0 80 0");
        // An attack of 152 costs 76, leaving 77 - 76 = 1; the next attack of 2 costs that last 1
        // and kills.
        host.run("attack Steve" + id(dova) + " 152");
        assertTrue(dova.isValid());
        assertEquals(1, health(dova));
        host.run("attack Steve" + id(dova) + " 2");
        assertFalse(dova.isValid());

        Dova shot = spawn(host, "MOUNTAINS", "0 80 0");
        // 150 costs 75 and leaves 2; a fireball whose shooter is Steve then finishes the dragon
        // and still counts as Steve's slay.
        host.run("attack Steve" + id(shot) + " 150");
        Projectile fireball = (Projectile) host.entity(host.run("spawn SMALL_FIREBALL 0 80 5").get(0));
        fireball.setShooter(host.player("Steve"));
        host.run("hit " + fireball.getEntityId() + id(shot));
        assertFalse(shot.isValid());
        assertEquals(List.of(dova, shot), slain.stream().map(PlayerSlayDragonEvent::getDova).toList());

        Dova burnt = spawn(host, "MOUNTAINS", "0 80 0");
        host.run("damage" + id(burnt) + " FIRE 200");
        assertFalse(burnt.isValid());
        // FIRE damage kills the third dragon with no player behind it, so no event is added.
        assertEquals(2, slain.size());
    }

    List<ItemStack> kill() {
        // Collects every dropped item and clears them, so each call sees only the loot of its own
        // kill.
        host.run("attack Steve" + id(spawn(host, "MOUNTAINS", "0 80 0")) + " 200");
        List<ItemStack> drops = host.world.entities.stream().filter(e -> e instanceof Item).map(e -> ((Item) e).getItemStack()).toList();
        host.world.entities.removeIf(e -> e instanceof Item);
        return drops;
    }

    static long count(List<ItemStack> drops, Material type) {
        return drops.stream().filter(i -> i.getType() == type).mapToInt(ItemStack::getAmount).sum();
    }

    @Test
    void lootingRaisesTheBoneChanceAndTheDiamonds() throws Exception {
        // A drop rate of 1.0E-9 keeps a bone out of a bare-handed kill.
        host = start("Spawn Rate: 1.0\nDragon Bone Drop Rate: 1.0E-9\nPossible Dragon Bone Drops: [fus]\n");
        host.run("join Steve 0 80 10");
        List<ItemStack> bare = kill();
        assertFalse(bare.contains(Bone.FUS.asItemStack()));
        assertEquals(0, count(bare, Material.DIAMOND));

        ItemStack sword = new ItemStack(Material.STONE_SWORD);
        sword.addEnchantment(Enchantment.LOOT_BONUS_MOBS, 1000);
        host.player("Steve").getInventory().setItemInMainHand(sword);
        List<ItemStack> looted = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            looted.addAll(kill());
        }
        // At looting 1000 each of the three kills drops the fus bone.
        assertEquals(3, looted.stream().filter(Bone.FUS.asItemStack()::equals).count());
        assertTrue(count(looted, Material.DIAMOND) > 0);
    }

    @Test
    void conversionDependsOnBiomeAndHeight() throws Exception {
        host = start("Spawn Rate: 10.0");
        host.run("spawn ZOMBIE 0 60 0");
        // A zombie in the default biome does not convert even at spawn rate 10.
        assertEquals(0, parts(host));
        assertEquals(DovaThemeType.POISON, spawn(host, "SWAMP", "0 60 0").getType());
        assertEquals(DovaThemeType.FIRE, spawn(host, "DESERT", "0 60 0").getType());
        assertEquals(DovaThemeType.ICE, spawn(host, "SNOWY_TUNDRA", "0 60 0").getType());
        host.stop();

        host = start("Spawn Rate: 1.0");
        Set<DovaThemeType> themes = new HashSet<>();
        for (int i = 0; i < 30; i++) {
            themes.add(spawn(host, "SNOWY_MOUNTAINS", "0 70 0").getType());
        }
        // At spawn rate 1.0 and height 70 all 30 zombies convert, six parts each, and more than
        // one theme appears.
        assertEquals(30 * 6, parts(host));
        assertTrue(themes.size() > 1);
        for (int i = 0; i < 200; i++) {
            host.run("spawn ZOMBIE 0 69 0");
        }
        long low = parts(host) / 6 - 30;
        // Of 200 zombies one block lower, some but not all convert.
        assertTrue(low > 0 && low < 100, "converted below 70: " + low);
    }
}
