/*
 * Sorts Bukkit targeting and damage events between players, tamed pets, ordinary creatures and
 * magic creatures, and turns them into magic-creature targeting. For each targeting or damage
 * event, BehaviorValidator predicates are tried in a fixed order and only the first match runs its
 * private handler. Handlers cancel the event when CreatureAliances reports the two sides as
 * aligned. Otherwise they point the involved player's idle magic creatures at the opposing entity.
 * Death and quit events delete a player's creatures and prompt nearby idle magic creatures to seek
 * a target, and suffocation is cancelled for minions. All creature records are read through
 * MagicCreatureManager's static maps.
 */
package com.pritalor.dragonshout.magiccreature.components;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.magiccreature.MagicCreature;
import com.pritalor.dragonshout.magiccreature.list.Minion;
import com.pritalor.dragonshout.util.ShoutSource;

import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Tameable;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class MagicCreatureBehavior implements Listener {

    public MagicCreatureBehavior(DragonShout plugin) {
        // Building the object is enough to activate every handler below; building a second
        // instance would register again and each event would then be handled twice.
        plugin.getServer().getPluginManager().registerEvents(this, plugin);
    }

    /**
     * HIGHEST runs after lower-priority listeners, and ignoreCancelled skips events they already
     * cancelled. The else-if order is significant: when an event satisfies several predicates,
     * only the earliest one's handler runs.
     */
    @EventHandler (priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onTar(EntityTargetLivingEntityEvent e) {
        if (BehaviorValidator.isMagicCreatureTarPlayer(e)) {
            magicCreatureTarPlayer(e);
        } else if (BehaviorValidator.isCreatureTarPlayer(e)) {
            creatureTarPlayer(e);
        } else if (BehaviorValidator.isMagicCreatureTarPet(e)) {
            magicCreatureTarPet(e);
        } else if (BehaviorValidator.isCreatureTarPet(e)) {
            creatureTarPet(e);
        } else if (BehaviorValidator.isMagicCreatureTarMagicCreature(e)) {
            magicCreatureTarMagicCreature(e);
        } else if (BehaviorValidator.isPetTarMagicCreature(e)) {
            petTarMagicCreature(e);
        } else if (BehaviorValidator.isCreatureTarMagicCreature(e)) {
            creatureTarMagicCreature(e);
        }
    }

    /**
     * Same dispatch scheme as onTar: only the first matching predicate's handler runs, so
     * reordering these checks changes which response an event gets.
     */
    @EventHandler (priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onDam(EntityDamageByEntityEvent e) {
        if (BehaviorValidator.isPlayerDamMagicCreature(e)) {
            playerDamMagicCreature(e);
        } else if (BehaviorValidator.isPlayerDamPet(e)) {
            playerDamPet(e);
        } else if (BehaviorValidator.isPlayerDamCreature(e)) {
            playerDamCreature(e);
        } else if (BehaviorValidator.isPlayerDamPlayer(e)) {
            playerDamPlayer(e);
        } else if (BehaviorValidator.isMagicCreatureDamPlayer(e)) {
            magicCreatureDamPlayer(e);
        } else if (BehaviorValidator.isMagicCreatureDamMagicCreature(e)) {
            magicCreatureDamMagicCreature(e);
        } else if (BehaviorValidator.isMagicCreatureDamPet(e)) {
            magicCreatureDamPet(e);
        } else if (BehaviorValidator.isPetDamMagicCreature(e)) {
            petDamMagicCreature(e);
        } else if (BehaviorValidator.isCreatureDamPlayer(e)) {
            creatureDamPlayer(e);
        } else if (BehaviorValidator.isCreatureDamMagicCreature(e)) {
            creatureDamMagicCreature(e);
        } else if (BehaviorValidator.isCreatureDamPet(e)) {
            creatureDamPet(e);
        }
    }

    @EventHandler
    public void onOwnerDeath(PlayerDeathEvent e) {
        Player player = e.getEntity();


        // Needed because getCreaturesOwnedBy dereferences the owner's map entry, which is absent
        // for players without creatures and would throw a NullPointerException.
        if ( MagicCreatureManager.hasCreatures(player) ) {
            // The manager builds a fresh list for each call, so any registry changes that delete
            // makes do not alter the list this loop walks.
            for (MagicCreature magicCreature : MagicCreatureManager.getCreaturesOwnedBy(player)) {
                magicCreature.delete();
            }
        }


        // getNearbyEntities takes half-extents, so this searches a box 30 blocks wide, 20 high and
        // 30 deep around the dead player.
        for (Entity witness : e.getEntity().getNearbyEntities(15, 10, 15)) {
            if (MagicCreatureManager.isMagicCreature(witness)) {
                MagicCreature magicCreatureWitness = MagicCreatureManager.convertToMagicCreature(witness);
                // convertToMagicCreature returns null when the metadata's UUID is no longer
                // registered, for example for a creature already deleted, so such entities are
                // skipped.
                if (magicCreatureWitness != null) {
                    if (!magicCreatureWitness.hasTarget()) {
                        magicCreatureWitness.seekTarget();
                    }
                }

            }
        }
    }

    /**
     * PlayerDeathEvent is a subclass of EntityDeathEvent, so player deaths also reach this handler
     * in addition to onOwnerDeath. LOWEST runs before onMagicCreatureDeath's HIGHEST, so witnesses
     * react before the dead creature's record is deleted.
     */
    @EventHandler (priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onDeath(EntityDeathEvent e) {
        for (Entity witness : e.getEntity().getNearbyEntities(15, 10, 15)) {
            if (MagicCreatureManager.isMagicCreature(witness)) {
                MagicCreature magicCreatureWitness = MagicCreatureManager.convertToMagicCreature(witness);
                if (magicCreatureWitness != null) {
                    if (!magicCreatureWitness.hasTarget()) {
                        magicCreatureWitness.seekTarget();
                    }
                }
            }
        }
    }

    @EventHandler (priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onMagicCreatureDeath(EntityDeathEvent e) {
        if (MagicCreatureManager.isMagicCreature(e.getEntity())) {
            // Drops the dead creature's record so later lookups by its UUID stop finding it.
            MagicCreatureManager.convertToMagicCreature(e.getEntity()).delete();
        }
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent e) {
        // Guard required for the same reason as in onOwnerDeath: without an entry for this player,
        // getCreaturesOwnedBy would throw.
        if ( MagicCreatureManager.hasCreatures(e.getPlayer()) ) {
            for (MagicCreature magicCreature : MagicCreatureManager.getCreaturesOwnedBy(e.getPlayer())) {
                magicCreature.delete();
            }
        }
    }

    @EventHandler (ignoreCancelled = true)
    public void onSuffocate(EntityDamageEvent e) {
        // Only suffocation damage is considered, and only Minion instances are spared; other magic
        // creatures still take it.
        if (e.getCause() == EntityDamageEvent.DamageCause.SUFFOCATION) {
            if (MagicCreatureManager.isMagicCreature(e.getEntity())) {
                if (MagicCreatureManager.convertToMagicCreature(e.getEntity()) instanceof Minion) {
                    e.setCancelled(true);
                }
            }
        }
    }

    private void playerDamPlayer(EntityDamageByEntityEvent e) {
        // liveRoot resolves the damager before the cast; the cast throws ClassCastException if it
        // yields anything but a Player.
        Player playerAtt = (Player) ShoutSource.liveRoot(e.getDamager());
        Player playerVic = (Player) e.getEntity();

        // Each side's idle creatures are aimed at the other player, so a fight between two owners
        // draws in both retinues.
        if ( MagicCreatureManager.hasCreatures(playerAtt) ) {
            setAllFreeCreatureTarget(playerAtt, playerVic);
        }

        if ( MagicCreatureManager.hasCreatures(playerVic) ) {
            setAllFreeCreatureTarget(playerVic, playerAtt);
        }
    }

    private void playerDamMagicCreature(EntityDamageByEntityEvent e) {
        Player playerAtt = (Player) ShoutSource.liveRoot(e.getDamager());
        MagicCreature magicCreatureVic = MagicCreatureManager.convertToMagicCreature(e.getEntity());

        // Damage to an aligned creature is cancelled outright. The victim's own retaliation is not
        // set here, only that of the attacker's idle creatures.
        if (CreatureAliances.areAligned(magicCreatureVic, playerAtt)) {
            e.setCancelled(true);
        } else {
            if ( MagicCreatureManager.hasCreatures(playerAtt) ) {
                setAllFreeCreatureTarget(playerAtt, magicCreatureVic.getCreature());
            }
        }
    }

    private void playerDamPet(EntityDamageByEntityEvent e) {
        Player playerAtt = (Player) ShoutSource.liveRoot(e.getDamager());
        Tameable tameableVic = (Tameable) e.getEntity();

        // Only pets owned by a player are handled; ownerless pets and pets owned by a non-player
        // produce no effect, and nothing is cancelled.
        if (tameableVic.getOwner() != null) {
            if (tameableVic.getOwner() instanceof Player) {
                Player petOwner = (Player) tameableVic.getOwner();
                // Reference comparison of Player objects: hitting one's own pet does not rally the
                // attacker's creatures against it.
                if (playerAtt != petOwner) {
                    if ( MagicCreatureManager.hasCreatures(playerAtt) ) {
                        // Tameable is not declared as a LivingEntity, so this check guards the
                        // cast that setAllFreeCreatureTarget requires.
                        if (tameableVic instanceof LivingEntity) {
                            setAllFreeCreatureTarget(playerAtt, (LivingEntity) tameableVic);
                        }

                    }
                }
            }
        }
    }

    private void playerDamCreature(EntityDamageByEntityEvent e) {
        Player playerAtt = (Player) ShoutSource.liveRoot(e.getDamager());
        Creature creatureVic = (Creature) e.getEntity();

        if ( MagicCreatureManager.hasCreatures(playerAtt) ) {
            setAllFreeCreatureTarget(playerAtt, creatureVic);
        }
    }

    private void magicCreatureDamPlayer(EntityDamageByEntityEvent e) {
        MagicCreature magicCreatureAtt = MagicCreatureManager.convertToMagicCreature(ShoutSource.liveRoot(e.getDamager()));
        Player playerVic = (Player) e.getEntity();

        // An aligned attacker's hit is cancelled; otherwise the victim's idle creatures turn on
        // the attacking magic creature.
        if (CreatureAliances.areAligned(magicCreatureAtt, playerVic)) {
            e.setCancelled(true);
        } else {
            if ( MagicCreatureManager.hasCreatures(playerVic) ) {
                setAllFreeCreatureTarget(playerVic, magicCreatureAtt.getCreature());
            }
        }
    }

    private void magicCreatureDamMagicCreature(EntityDamageByEntityEvent e) {
        MagicCreature magicCreatureAtt = MagicCreatureManager.convertToMagicCreature(ShoutSource.liveRoot(e.getDamager()));
        MagicCreature magicCreatureVic = MagicCreatureManager.convertToMagicCreature(e.getEntity());

        if (CreatureAliances.areAligned(magicCreatureAtt, magicCreatureVic)) {
            e.setCancelled(true);
        } else {
            // Unlike setAllFreeCreatureTarget, the victim is retargeted even if it is already
            // engaged, so it always turns to its latest unaligned attacker.
            magicCreatureVic.setTarget(magicCreatureAtt.getCreature());
        }
    }

    private void magicCreatureDamPet(EntityDamageByEntityEvent e) {
        MagicCreature magicCreatureAtt = MagicCreatureManager.convertToMagicCreature(ShoutSource.liveRoot(e.getDamager()));
        Tameable tameableVic = (Tameable) e.getEntity();

        if (tameableVic.getOwner() != null) {
            if (tameableVic.getOwner() instanceof Player) {
                Player petOwner = (Player) tameableVic.getOwner();
                // Alignment is judged against the pet's owner rather than the pet itself; the
                // owner's idle creatures defend the pet.
                if (CreatureAliances.areAligned(magicCreatureAtt, petOwner)) {
                    e.setCancelled(true);
                } else {
                    if ( MagicCreatureManager.hasCreatures(petOwner) ) {
                        setAllFreeCreatureTarget(petOwner, magicCreatureAtt.getCreature());
                    }
                }
            }
        }
    }

    /**
     * The pet's owner's idle creatures join the pet's attack on the magic creature it hit.
     */
    private void petDamMagicCreature(EntityDamageByEntityEvent e) {
        Tameable tameableAtt = (Tameable) ShoutSource.liveRoot(e.getDamager());
        MagicCreature magicCreatureVic = MagicCreatureManager.convertToMagicCreature(e.getEntity());

        if (tameableAtt.getOwner() != null) {
            if (tameableAtt.getOwner() instanceof Player) {
                Player petOwner = (Player) tameableAtt.getOwner();
                if (CreatureAliances.areAligned(magicCreatureVic, petOwner)) {
                    e.setCancelled(true);
                } else {
                    if ( MagicCreatureManager.hasCreatures(petOwner) ) {
                        setAllFreeCreatureTarget(petOwner, magicCreatureVic.getCreature());
                    }
                }
            }
        }
    }

    /**
     * No alignment check: damage from an ordinary creature is never cancelled and always rallies
     * the victim's idle creatures.
     */
    private void creatureDamPlayer(EntityDamageByEntityEvent e) {
        Creature creatureAtt = (Creature) ShoutSource.liveRoot(e.getDamager());
        Player playerVic = (Player) e.getEntity();

        if ( MagicCreatureManager.hasCreatures(playerVic) ) {
            setAllFreeCreatureTarget(playerVic, creatureAtt);
        }
    }

    private void creatureDamMagicCreature(EntityDamageByEntityEvent e) {
        Creature creatureAtt = (Creature) ShoutSource.liveRoot(e.getDamager());
        MagicCreature magicCreatureVic = MagicCreatureManager.convertToMagicCreature(e.getEntity());

        // The victim switches to its attacker even if it already has a target, which differs from
        // creatureTarMagicCreature.
        magicCreatureVic.setTarget(creatureAtt);
    }

    private void creatureDamPet(EntityDamageByEntityEvent e) {
        Creature creatureAtt = (Creature) ShoutSource.liveRoot(e.getDamager());
        Tameable tameableVic = (Tameable) e.getEntity();

        if (tameableVic.getOwner() != null) {
            if (tameableVic.getOwner() instanceof Player) {
                Player petOwner = (Player) tameableVic.getOwner();
                if ( MagicCreatureManager.hasCreatures(petOwner) ) {
                    setAllFreeCreatureTarget(petOwner, creatureAtt);
                }
            }
        }
    }

    private void magicCreatureTarPlayer(EntityTargetLivingEntityEvent e) {
        MagicCreature magicCreatureHunter = MagicCreatureManager.convertToMagicCreature(e.getEntity());
        Player playerTarget = (Player) e.getTarget();

        // Cancelling here stops a magic creature from ever acquiring an aligned player as its
        // target. Otherwise the player's idle creatures target the hunter preemptively, before any
        // damage is dealt.
        if (CreatureAliances.areAligned(magicCreatureHunter, playerTarget)) {
            e.setCancelled(true);
        } else {
            if ( MagicCreatureManager.hasCreatures(playerTarget) ) {
                setAllFreeCreatureTarget(playerTarget, magicCreatureHunter.getCreature());
            }
        }
    }

    private void magicCreatureTarMagicCreature(EntityTargetLivingEntityEvent e) {
        MagicCreature magicCreatureHunter = MagicCreatureManager.convertToMagicCreature(e.getEntity());
        MagicCreature magicCreatureTarget = MagicCreatureManager.convertToMagicCreature(e.getTarget());

        // Only cancellation happens here; an unaligned target gets no counter-targeting until
        // damage is dealt.
        if (CreatureAliances.areAligned(magicCreatureHunter, magicCreatureTarget)) {
            e.setCancelled(true);
        }
    }

    private void petTarMagicCreature(EntityTargetLivingEntityEvent e) {
        Tameable tameableHunter = (Tameable) e.getEntity();
        MagicCreature magicCreatureTarget = MagicCreatureManager.convertToMagicCreature(e.getTarget());

        if (tameableHunter.getOwner() != null) {
            if (tameableHunter.getOwner() instanceof Player) {
                Player petOwner = (Player) tameableHunter.getOwner();
                // A pet whose owner is aligned with the magic creature is not allowed to target
                // it; otherwise targeting proceeds unchanged.
                if (CreatureAliances.areAligned(magicCreatureTarget, petOwner)) {
                    e.setCancelled(true);
                }
            }
        }
    }

    private void magicCreatureTarPet(EntityTargetLivingEntityEvent e) {
        MagicCreature magicCreatureHunter = MagicCreatureManager.convertToMagicCreature(e.getEntity());
        Tameable tameableTarget = (Tameable) e.getTarget();

        if (tameableTarget.getOwner() != null) {
            if (tameableTarget.getOwner() instanceof Player) {
                Player petOwner = (Player) tameableTarget.getOwner();
                if (CreatureAliances.areAligned(magicCreatureHunter, petOwner)) {
                    e.setCancelled(true);
                } else {
                    if ( MagicCreatureManager.hasCreatures(petOwner) ) {
                        setAllFreeCreatureTarget(petOwner, magicCreatureHunter.getCreature());
                    }
                }
            }
        }
    }

    private void creatureTarPet(EntityTargetLivingEntityEvent e) {
        Creature creatureHunter = (Creature) e.getEntity();
        Tameable tameableTarget = (Tameable) e.getTarget();

        if (tameableTarget.getOwner() != null) {
            if (tameableTarget.getOwner() instanceof Player) {
                Player petOwner = (Player) tameableTarget.getOwner();
                // Ordinary creatures are never cancelled; targeting a pet only rallies the owner's
                // idle creatures.
                if ( MagicCreatureManager.hasCreatures(petOwner) ) {
                    setAllFreeCreatureTarget(petOwner, creatureHunter);
                }
            }
        }
    }

    private void creatureTarMagicCreature(EntityTargetLivingEntityEvent e) {
        Creature creatureHunter = (Creature) e.getEntity();
        MagicCreature magicCreatureTarget = MagicCreatureManager.convertToMagicCreature(e.getTarget());

        // Merely being targeted draws retaliation only from an idle magic creature; one already
        // engaged keeps its target.
        if (!magicCreatureTarget.hasTarget()) {
            magicCreatureTarget.setTarget(creatureHunter);
        }
    }

    private void creatureTarPlayer(EntityTargetLivingEntityEvent e) {
        Creature creatureHunter = (Creature) e.getEntity();
        Player playerTarget = (Player) e.getTarget();

        if ( MagicCreatureManager.hasCreatures(playerTarget) ) {
            // Ordinary creatures targeting a creature-owning player trigger that player's idle
            // creatures preemptively.
            setAllFreeCreatureTarget(playerTarget, creatureHunter);
        }
    }

    /**
     * Every caller checks hasCreatures first, because getCreaturesOwnedBy throws for owners
     * without an entry. Creatures already holding a target are left alone, so only idle ones
     * switch.
     */
    private void setAllFreeCreatureTarget(Player player, LivingEntity livingEntity) {
        for (MagicCreature magicCreature : MagicCreatureManager.getCreaturesOwnedBy(player)) {
            if (!magicCreature.hasTarget()) {
                magicCreature.setTarget(livingEntity);
            }
        }
    }

}
