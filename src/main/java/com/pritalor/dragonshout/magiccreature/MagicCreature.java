package com.pritalor.dragonshout.magiccreature;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.magiccreature.components.CreatureAliances;
import com.pritalor.dragonshout.magiccreature.components.MagicCreatureManager;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;
import org.bukkit.entity.Player;
import org.bukkit.metadata.FixedMetadataValue;

/**
 * Base of every creature a shout summons for a player. The creature carries its ID under the "mck"
 * metadata key, which MagicCreatureManager reads back.
 */
public abstract class MagicCreature {

    protected Creature creature;
    protected String ownerName;
    private final UUID ownerID;
    private boolean deleted = false;

    /**
     * buildAndSpawnCreature runs here, before the subclass constructor body, so it can use
     * ownerName but no subclass field.
     */
    public MagicCreature(DragonShout plugin, Player owner, Location location) {
        ownerID = owner.getUniqueId();
        ownerName = owner.getName();
        creature = buildAndSpawnCreature(location);
        creature.setMetadata("mck", new FixedMetadataValue(plugin, getCreatureID()));
        MagicCreatureManager.registerCreature(this);
        playSpawnEffect();
    }

    public Creature getCreature() {
        return creature;
    }

    /**
     * The ID is the spawned entity's own UUID.
     */
    public UUID getCreatureID() {
        return creature.getUniqueId();
    }

    public UUID getOwnerID() {
        return ownerID;
    }

    /**
     * The owner must be online, because the subclasses read the owner's display name.
     */
    public String getDeathMessage() {
        return buildDeathMessage(Bukkit.getPlayer(ownerID));
    }

    public void delete() {
        playDeathEffect(creature.getLocation());
        creature.remove();
        MagicCreatureManager.deleteCreature(this);
        deleted = true;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean hasTarget() {
        return creature.getTarget() != null;
    }

    public void setTarget(LivingEntity livingEntity) {
        creature.setTarget(livingEntity);
    }

    /**
     * Targets the nearest living monster within the same box MagicCreatureBehavior searches for
     * witnesses, skipping the creatures of the same owner. Nothing changes when there is none.
     */
    public void seekTarget() {
        Monster nearest = null;
        for (Entity entity : creature.getNearbyEntities(15, 10, 15)) {
            if (entity instanceof Monster && !entity.isDead()) {
                if (MagicCreatureManager.isMagicCreature(entity)
                        && CreatureAliances.areAligned(this, MagicCreatureManager.convertToMagicCreature(entity))) {
                    continue;
                }
                if (nearest == null || distanceTo(entity) < distanceTo(nearest)) {
                    nearest = (Monster) entity;
                }
            }
        }
        if (nearest != null) {
            setTarget(nearest);
        }
    }

    private double distanceTo(Entity entity) {
        return entity.getLocation().distance(creature.getLocation());
    }

    protected abstract Creature buildAndSpawnCreature(Location location);

    protected abstract void playSpawnEffect();

    protected abstract String buildDeathMessage(Player killer);

    protected abstract void playDeathEffect(Location location);

}
