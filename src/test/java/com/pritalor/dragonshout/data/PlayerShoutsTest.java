/*
 * Checks how shouts are learned from held bone items and how progress is kept in playerShouts.yml.
 * The @BeforeAll writes that file before any Host starts, so the stored entries for Old and Pre
 * can only reach a test by being read on join or on enable. "use <name>" fires the item in that
 * player's main hand, and hold() puts a stack of a chosen bone there.
 */
package com.pritalor.dragonshout.data;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.bone.Bone;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import stubserver.Host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PlayerShoutsTest {

    private static final File FILE = new File("plugins/DragonShout", "playerShouts.yml");

    private static String uuid(String name) {
        // Builds the name-based UUID of "OfflinePlayer:" plus the name, the form offline-mode
        // servers give players; the file's entries are keyed by it, as the Shouts.<uuid> paths
        // below show.
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)).toString();
    }

    /** On disk before the plug-in first reads the file: Old has kaan at two, Pre fus at three. */
    @BeforeAll
    static void storedShouts() throws Exception {
        Files.createDirectories(FILE.toPath().getParent());
        // Each player maps to a shouts list whose items are a shout's name, a dot and its power.
        Files.writeString(FILE.toPath(), "Shouts:\n  " + uuid("Old") + ":\n    shouts: [kaan.2]\n  "
                + uuid("Pre") + ":\n    shouts: [fus.3]\n");
    }

    private static void hold(Host host, String name, Bone bone, int amount) {
        ItemStack item = bone.asItemStack();
        item.setAmount(amount);
        host.player(name).getInventory().setItemInMainHand(item);
    }

    @Test
    void usingABoneTeachesItsShoutAndUsesItUp() throws Exception {
        Host host = Host.start();
        host.run("join Steve");
        hold(host, "Steve", Bone.IIZ, 1);
        assertEquals(List.of("[to Steve] You learned an Ice Form, power one"), host.run("use Steve"));
        // A stack of one is used up, leaving the hand empty.
        assertEquals(Material.AIR, host.player("Steve").getInventory().getItemInMainHand().getType());
        assertTrue(host.run("Steve /shouts").contains("[to Steve]   I Iiz"));
    }

    @Test
    void eachUseAddsOneUntilThreeThenTheBoneIsKept() throws Exception {
        Host host = Host.start();
        host.run("join Alex");
        host.player("Alex").getInventory().setItemInMainHand(new ItemStack(Material.BONE));
        // A plain bone teaches nothing and sends no message; only a Bone stack counts.
        assertEquals(List.of(), host.run("use Alex"));
        hold(host, "Alex", Bone.FUS, 1);
        host.run("use Alex");
        // Four bones: three uses take Yol from one to three, and the fourth must be refused.
        hold(host, "Alex", Bone.YOL, 4);
        for (String power : new String[] {"one", "two", "three"}) {
            assertEquals(List.of("[to Alex] You learned Fire Breath, power " + power), host.run("use Alex"));
        }
        assertEquals(List.of("[to Alex] This shout is already at its full power."), host.run("use Alex"));
        // The refused use leaves the last bone in hand, since nothing was learned.
        assertEquals(1, host.player("Alex").getInventory().getItemInMainHand().getAmount());
        assertTrue(host.run("Alex /shouts").containsAll(List.of("[to Alex]   I Fus", "[to Alex] III Yol")));
    }

    @Test
    void unknownBoneNamesInDovaYmlAreDropped() throws Exception {
        Files.writeString(Path.of("plugins/DragonShout/dova.yml"),
                "Spawn Rate: 0.03\nDragon Bone Drop Rate: 0.12\nPossible Dragon Bone Drops: [fus, nope, yol]\n");
        Host host = Host.start();
        // "nope" matches no bone and is dropped, while the known names keep their order.
        assertEquals(List.of(Bone.FUS, Bone.YOL), ((DragonShout) host.plugin).getDovaConfig().getPossibleBoneLoot());
        // Removed so later Hosts in this class read the defaults again.
        Files.delete(Path.of("plugins/DragonShout/dova.yml"));
    }

    @Test
    void progressIsSavedOnQuitAndStopAndLoadedOnJoin() throws Exception {
        Host host = Host.start();
        host.run("join Old");
        assertTrue(host.run("Old /shouts").contains("[to Old]  II Kaan"));
        for (String name : new String[] {"Ann", "Bea"}) {
            host.run("join " + name);
            hold(host, name, Bone.LOK, 1);
            host.run("use " + name);
        }
        // Quitting saves only Ann; Bea is still online, so her entry stays empty on disk until
        // stop saves her.
        host.run("quit Ann");
        YamlConfiguration saved = YamlConfiguration.loadConfiguration(FILE);
        assertEquals(List.of("lok.1"), saved.getStringList("Shouts." + uuid("Ann") + ".shouts"));
        assertEquals(List.of(), saved.getStringList("Shouts." + uuid("Bea") + ".shouts"));
        host.run("stop");
        saved = YamlConfiguration.loadConfiguration(FILE);
        assertEquals(List.of("lok.1"), saved.getStringList("Shouts." + uuid("Bea") + ".shouts"));
        assertEquals("Ann", saved.getString("Shouts." + uuid("Ann") + ".name"));
        // Old was online at stop, and his loaded kaan.2 is written back unchanged.
        assertEquals(List.of("kaan.2"), saved.getStringList("Shouts." + uuid("Old") + ".shouts"));
    }

    @Test
    void playersOnlineAtStartAreLoaded() throws Exception {
        Host host = Host.start();
        host.run("stop");
        // A reload: the plug-in starts again while Pre is online.
        host.server.players.put("Pre", (Player) host.world.spawn(new Location(host.world, 0, 0, 0), EntityType.PLAYER, "Pre"));
        host.plugin.onEnable();
        assertTrue(host.run("Pre /shouts").contains("[to Pre] III Fus"));
    }
}
