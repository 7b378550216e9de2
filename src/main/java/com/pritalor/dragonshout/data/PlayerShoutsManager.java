/*
 * Caches each player's shout entries, keyed by UUID, as strings of the form "<key>.<level>" such
 * as "x.2", and reads and raises shout power from that cache. load and cashShoutData fill the
 * cache from PlayerShoutsDatabase. increaseShoutPower changes a list and marks the player unsaved.
 * save and forgetShoutData push unsaved lists and new display names to the database and write the
 * file. Players passing Permissions.hasAllShout always read as THREE and are never written to the
 * cache by increaseShoutPower.
 */
package com.pritalor.dragonshout.data;

import com.pritalor.dragonshout.Permissions;
import com.pritalor.dragonshout.bone.Bone;
import com.pritalor.dragonshout.shout.Shout;
import com.pritalor.dragonshout.shout.components.Power;
import com.pritalor.dragonshout.shout.components.WordsOfPower;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PlayerShoutsManager {

    private PlayerShoutsManager() { }

    private static final PlayerShoutsManager PLAYER_SHOUTS_MANAGER_INSTANCE = new PlayerShoutsManager();
    private final PlayerShoutsDatabase playerShoutsDatabase = PlayerShoutsDatabase.getInstance();
    private final Map<UUID, List<String>> playerToShoutData = new HashMap<>();
    /**
     * Filled only when a player's first entry is created in increaseShoutPower. save writes these
     * names but does not clear the map.
     */
    private final Map<UUID, String> newPlayerToDisplayName = new HashMap<>();
    /**
     * Holds the UUIDs whose cached list differs from the file. trackUnsavedData keeps each UUID in
     * it at most once.
     */
    private final List<UUID> playersWithUnsavedData = new ArrayList<>();

    public static final PlayerShoutsManager getInstance() {
        return PLAYER_SHOUTS_MANAGER_INSTANCE;
    }

    public void load() {
        for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
            cashShoutData(onlinePlayer);
        }
    }

    public void save() {
        // Only players marked unsaved are rewritten. Lists that were loaded but not changed stay
        // as they are in the file.
        for (UUID playerID : playersWithUnsavedData) {
            playerShoutsDatabase.storeShouts(playerID,playerToShoutData.get(playerID));
        }
        for (UUID playerID : newPlayerToDisplayName.keySet()) {
            playerShoutsDatabase.storeName(playerID, newPlayerToDisplayName.get(playerID));
        }
        playerShoutsDatabase.save();
        playersWithUnsavedData.clear();
    }

    public Power getShoutPower(Player player, Shout shout) {
        return getShoutPower(player, buildPermissionString(shout.getWordsOfPower()));
    }

    public Power getShoutPower(Player player, Bone bone) {
        return getShoutPower(player, buildPermissionString(bone));
    }

    public boolean hasMaxPower(Player player, Bone bone) {
        // THREE is the highest level checked here. Players with the all-shout permission always
        // get it.
        return  getShoutPower(player, bone) == Power.THREE;
    }

    public void increaseShoutPower(Player player, Bone bone) {
        // Players with the all-shout permission already read as THREE, so their data is left
        // untouched.
        if (!Permissions.hasAllShout(player)) {
            UUID playerID = player.getUniqueId();
            String permString = buildPermissionString(bone);
            if (playerToShoutData.containsKey(playerID)) {
                List<String> shoutData = playerToShoutData.get(playerID);
                int power = 0;
                String targetShoutString = "";
                boolean foundTargetShoutString = false;
                // The first entry whose text contains the key is taken. For example, with key "x"
                // and entry "x.2", the split yields power 2, the increment makes it 3, and "x.3"
                // is added.
                for (String shoutString : shoutData) {
                    if (shoutString.contains(permString)) {
                        targetShoutString = shoutString;
                        foundTargetShoutString = true;
                        break;
                    }

                }
                if (foundTargetShoutString) {
                    // Every copy of the matched entry is removed so that only the new level
                    // remains.
                    while (shoutData.contains(targetShoutString)) {
                        shoutData.remove(targetShoutString);
                    }
                    power = Integer.parseInt(targetShoutString.split(permString + ".")[1]);
                }
                // With no matching entry, power goes from 0 to 1, so the first learned level is 1.
                power++;
                shoutData.add(permString + "." + power);
            } else {
                // This is the first entry for an uncached player. The new list becomes the cached
                // one, and the display name is queued for the next save.
                ArrayList<String> shoutData = new ArrayList<>();
                shoutData.add(permString + "." + 1);
                playerToShoutData.put(playerID, shoutData);
                newPlayerToDisplayName.put(playerID, player.getDisplayName());
            }
            // The effect receives the level just stored, read back through the cache.
            bone.playLearnEffect(player, getShoutPower(player, bone));
            trackUnsavedData(playerID);
        }
    }

    public void cashShoutData(Player player) {
        // Players who are already cached keep their in-memory list, so unsaved changes are not
        // overwritten by the file copy.
        if (!inCash(player)) {
            List<String> shouts = playerShoutsDatabase.fetchShouts(player.getUniqueId());
            // Players with no stored entries stay uncached. getShoutPower then returns NO_POWER
            // for them, and increaseShoutPower takes its new-player branch.
            if (shouts.size() > 0) {
                playerToShoutData.put(player.getUniqueId(), shouts);
            }
        }
    }

    public void forgetShoutData(Player player) {
        if (inCash(player)) {
            UUID playerID = player.getUniqueId();
            // Unsaved changes are written and the file is saved at once, so a leaving player's
            // progress is kept even without a later full save.
            if (playersWithUnsavedData.contains(playerID)) {
                List<String> shouts = playerToShoutData.get(playerID);
                playerShoutsDatabase.storeShouts(playerID, shouts);
                playerShoutsDatabase.save();
                resolveUnsavedData(playerID);
            }
            playersWithUnsavedData.remove(playerID);
        }
    }

    //private helpers
    private void trackUnsavedData(UUID playerID) {
        if (!playersWithUnsavedData.contains(playerID)) {
            playersWithUnsavedData.add(playerID);
        }
    }

    private void resolveUnsavedData(UUID playerID) {
        while (playersWithUnsavedData.contains(playerID)) {
            playersWithUnsavedData.remove(playerID);
        }
    }

    private boolean inCash(Player player) {
        return playerToShoutData.containsKey(player.getUniqueId());
    }

    private String buildPermissionString(WordsOfPower wordsOfPower) {
        return wordsOfPower.getFirstWord();
    }

    private String buildPermissionString(Bone bone) {
        return bone.name().toLowerCase();
    }

    /**
     * Each entry is split on the dot, and the part before it is compared to the key ignoring case.
     * The first match's level text goes to Power.parsString. A missing entry or an uncached player
     * gives NO_POWER.
     */
    private Power getShoutPower(Player player, String shoutPermString) {
        if (!Permissions.hasAllShout(player)) {
            if (playerToShoutData.containsKey(player.getUniqueId())) {
                for (String perm : playerToShoutData.get(player.getUniqueId())) {
                    if (perm.split("\\.")[0].equalsIgnoreCase(shoutPermString)) {
                        return Power.parsString(perm.split("\\.")[1]);
                    }
                }
                return Power.NO_POWER;
            } else {
                return Power.NO_POWER;
            }
        } else {
            return Power.THREE;
        }
    }

}
