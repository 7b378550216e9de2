/*
 * Runs the plug-in's commands through Host, which takes script lines such as "join Steve", "op
 * Steve", "tick 899" or "Steve /fus 3" and returns the chat lines they produce, each tagged with
 * who got it. The @BeforeAll removes the saved YAML files once before any test, and each test then
 * starts its own Host, so no earlier progress leaks in. learn() raises shout power directly
 * through PlayerShoutsManager rather than through bone items.
 */
package com.pritalor.dragonshout;

import com.pritalor.dragonshout.bone.Bone;
import com.pritalor.dragonshout.data.PlayerShoutsManager;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.entity.LivingEntity;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubserver.Host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class CommandsTest {

    @BeforeAll
    static void defaults() throws Exception {
        // Deleting before any Host starts makes the plug-in begin from its own defaults and an
        // empty progress file.
        for (String file : new String[] {"dova.yml", "shouts.yml", "playerShouts.yml"}) {
            Files.deleteIfExists(Path.of("plugins/DragonShout", file));
        }
    }

    /**
     * Each call adds one power, so times 3 takes a shout from unlearned to power three.
     */
    private static void learn(Host host, String name, Bone bone, int times) {
        for (int i = 0; i < times; i++) {
            PlayerShoutsManager.getInstance().increaseShoutPower(host.player(name), bone);
        }
    }

    @Test
    void dragonShoutListsTheShoutsThenTheUsage() throws Exception {
        Host host = Host.start();
        host.run("join Steve");
        List<String> lines = host.run("Steve /dragonshout");
        // 17 lines: the heading, one more line, fourteen shout lines at indexes 2 to 15, then the
        // usage line last.
        assertEquals(17, lines.size());
        assertEquals("[to Steve] Dragon Shouts", lines.get(0));
        assertEquals("[to Steve] /fus [1-3]: throw foes back", lines.get(2));
        assertEquals("[to Steve] /iiz [1-3]: freeze your opponents solid", lines.get(15));
        assertEquals("[to Steve] /dragonshout", lines.get(16));
    }

    @Test
    void shoutsListsEachTierAndAllThreesForTheAllShoutPermission() throws Exception {
        Host host = Host.start();
        host.run("join Alex");
        host.run("join Steve");
        host.run("op Steve");
        learn(host, "Alex", Bone.FUS, 1);
        learn(host, "Alex", Bone.YOL, 2);
        learn(host, "Alex", Bone.FO, 3);
        List<String> lines = host.run("Alex /shouts");
        // The header plus one line per shout gives 15; power shows as a right-aligned Roman
        // numeral, and an unlearned shout shows " - ".
        assertEquals(15, lines.size());
        assertTrue(lines.containsAll(List.of("[to Alex] Shouts: ", "[to Alex]   I Fus", "[to Alex]  II Yol",
                "[to Alex] III Fo", "[to Alex]  -  Wuld")));
        // Steve learned nothing, yet as an op he sees every one of the 14 shouts at III.
        assertEquals(14, host.run("Steve /shouts").stream().filter(l -> l.startsWith("[to Steve] III ")).count());
    }

    @Test
    void shoutRoarsInRangeRunsAndTiresForItsCooldown() throws Exception {
        Host host = Host.start();
        host.run("join Steve");
        host.run("op Steve");
        host.run("join Alex 10 0 0");
        host.run("join Bob 40 0 0");
        String zombie = host.run("spawn ZOMBIE 0 0 4").get(0);
        List<String> lines = host.run("Steve /fus 3");
        assertTrue(lines.containsAll(List.of("[to Steve] <Steve> FUS RO DAH", "[to Alex] <Steve> FUS RO DAH")));
        // Alex at 10 blocks hears the roar and Bob at 40 does not.
        assertFalse(lines.toString().contains("[to Bob]"));
        assertTrue(((LivingEntity) host.entity(zombie)).getHealth() < 20);

        // One cooldown for all shouts, checked before the power; fus 3 tires for 45 seconds.
        String tired = "[to Steve] You are too tired to shout again yet.";
        assertEquals(tired, host.run("Steve /fus x").get(0));
        // 45 seconds are 900 ticks: after 899 Steve is still tired, and the one further tick frees
        // him.
        host.run("tick 899");
        assertEquals(tired, host.run("Steve /yol").get(0));
        host.run("tick 1");
        assertEquals("[to Steve] <Steve> YOL", host.run("Steve /yol").get(0));
    }

    @Test
    void refusalsCostNothingAndNoArgumentAsksForPowerOne() throws Exception {
        Host host = Host.start();
        host.run("join Cora");
        learn(host, "Cora", Bone.FUS, 1);
        assertEquals("[to Cora] You have not learned this shout yet.", host.run("Cora /yol 1").get(0));
        assertEquals("[to Cora] You have not unlocked that power of this shout yet.", host.run("Cora /fus 2").get(0));
        for (String bad : new String[] {"4", "x", "0"}) {
            assertEquals("[to Cora] The power must be 1, 2 or 3.", host.run("Cora /fus " + bad).get(0));
        }
        // None of the refusals above started a cooldown, so a bare /fus still runs, at power one.
        assertEquals("[to Cora] <Cora> FUS", host.run("Cora /fus").get(0));
    }

    @Test
    void consoleGetsOnlyTheDragonShoutUsage() throws Exception {
        Host host = Host.start();
        for (String label : new String[] {"dragonshout", "shouts", "fus"}) {
            // Output is one growing list, so each label's lines are the slice added after start.
            int start = host.server.output.size();
            host.server.getPluginCommand(label).execute(host.server.getConsoleSender(), label, new String[0]);
            List<String> lines = host.server.output.subList(start, host.server.output.size());
            assertEquals(label.equals("dragonshout") ? List.of("[console] /dragonshout") : List.of(), lines);
        }
    }
}
