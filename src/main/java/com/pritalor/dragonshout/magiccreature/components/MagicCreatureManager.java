/*
 * Keeps the static registry of magic creatures in two maps keyed by UUID: creature ID to
 * MagicCreature record, and owner ID to that owner's creature IDs. Registering adds to both maps
 * and deleting removes from both. Entities are tied to records through "mck" metadata holding the
 * creature's UUID.
 */
package com.pritalor.dragonshout.magiccreature.components;

import com.pritalor.dragonshout.magiccreature.MagicCreature;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class MagicCreatureManager {

    /* register */

    public static void registerCreature(MagicCreature magicCreature) {
        // Adding to the spawned map and to the owner's list together keeps getCreaturesByID from
        // resolving IDs to null.
        addCreatureToSpawnedList(magicCreature);
        assignCreatureToOwner(magicCreature);
    }

    public static void deleteCreature(MagicCreature magicCreature) {
        unAssignCreatureFromOwner(magicCreature);
        removeCreatureFromSpawnedList(magicCreature);
    }

    /* conversion */

    public static boolean isMagicCreature(Entity entity) {
        // Entities that carry the metadata but are not Creatures are not treated as magic
        // creatures.
        return entity instanceof Creature && entity.hasMetadata("mck");
    }

    public static MagicCreature convertToMagicCreature(Entity entity) {
        // get(0) throws when the metadata is absent, so callers test isMagicCreature first. The
        // result is null if the UUID is not in spawnedCreatures.
        UUID creatureID = (UUID) entity.getMetadata("mck").get(0).value();
        return spawnedCreatures.get(creatureID);
    }

    public static boolean hasCreatures(Player player) {
        // True only while at least one ID is assigned, because unassigning the last ID removes the
        // owner's key.
        return playerToCreatures.containsKey(player.getUniqueId());
    }

    public static Collection<MagicCreature> getCreaturesOwnedBy(Player player) {
        return getCreaturesByID(player.getUniqueId());
    }

    public static boolean getCreaturesWithOwnerID(Creature creature, UUID playerUUID) {
        // Throws NullPointerException when the owner has no entry; otherwise compares the entity's
        // own UUID against the stored creature IDs.
        return playerToCreatures.get(playerUUID).contains(creature.getUniqueId());
    }

    /* spawned */

    private static final Map<UUID, MagicCreature> spawnedCreatures = new HashMap<>();

    private static void addCreatureToSpawnedList(MagicCreature magicCreature) {
        spawnedCreatures.put(magicCreature.getCreatureID(), magicCreature);
    }

    private static void removeCreatureFromSpawnedList(MagicCreature magicCreature) {
        spawnedCreatures.remove(magicCreature.getCreatureID());
    }


    /* assignment */

    private static final Map<UUID, Collection<UUID>> playerToCreatures = new HashMap<>();

    private static void assignCreatureToOwner(MagicCreature magicCreature) {
        UUID ownerID = magicCreature.getOwnerID();
        UUID creatureID = magicCreature.getCreatureID();

        if (playerToCreatures.containsKey(ownerID)) {
            Collection<UUID> creatures = playerToCreatures.get(ownerID);
            // The list is an ArrayList, so registering the same creature twice stores its ID
            // twice.
            creatures.add(creatureID);
        } else {
            Collection<UUID> creatures = new ArrayList<>();
            creatures.add(creatureID);
            playerToCreatures.put(ownerID, creatures);
        }
    }

    private static void unAssignCreatureFromOwner(MagicCreature magicCreature) {
        UUID ownerID = magicCreature.getOwnerID();
        UUID creatureID = magicCreature.getCreatureID();

        if (playerToCreatures.containsKey(ownerID)) {
            Collection<UUID> creatures = playerToCreatures.get(ownerID);
            // With IDs [A, B], deleting A leaves [B]; deleting B then removes the whole entry, so
            // hasCreatures turns false.
            if (creatures.size() == 1) {
                playerToCreatures.remove(ownerID);
            } else {
                creatures.remove(creatureID);
            }
        }
    }

    private static Collection<MagicCreature> getCreaturesByID(UUID playerUUID) {
        Collection<MagicCreature> magicCreatures = new ArrayList<>();
        // Throws NullPointerException for owners without an entry. An ID assigned but absent from
        // spawnedCreatures adds a null element.
        for (UUID creatureID : playerToCreatures.get(playerUUID)) {
            magicCreatures.add(spawnedCreatures.get(creatureID));
        }
        return magicCreatures;
    }

}
