/*
 * Defines an ice shout that freezes the living entities hit in a snow particle cylinder, holds
 * each still with an IIZStatue task and encases it in blue ice. createIce tags, damages and
 * immobilises each target, then puts ice only into air blocks at its feet and head. Ice around
 * player victims is cleared after the shorter player duration. Ice around other victims is kept
 * per caster in the static playerToPlacedBlocks map and cleared after the full duration.
 */
package com.pritalor.dragonshout.shout.list;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.dova.Dova;
import com.pritalor.dragonshout.dova.entities.DovaAnatomy;
import com.pritalor.dragonshout.shout.Shout;
import com.pritalor.dragonshout.shout.components.MagicEffect;
import com.pritalor.dragonshout.shout.components.Power;
import com.pritalor.dragonshout.shout.components.WordsOfPower;
import com.pritalor.dragonshout.shout.components.cooldown.Cooldowns;
import com.pritalor.dragonshout.shout.effect.CylinderEffect;
import com.pritalor.dragonshout.shout.effect.IIZStatue;
import com.pritalor.dragonshout.util.Scheduler;
import com.pritalor.dragonshout.util.ShoutMetadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class IceForm extends Shout {

    public IceForm(DragonShout plugin) {
        super(plugin);
    }

    /**
     * Timed metadata key set on each frozen target for the level's duration, carrying the caster's
     * display name.
     */
    public static final String FREEZE_KEY = "iizFroze";
    /**
     * Tag passed with the small initial damage dealt on freezing.
     */
    public static final String CHILL_KEY = "iizChill";

    /**
     * DURATION times the freeze metadata, the dragon freeze, non-player statues and the caster's
     * recorded ice. PLAYER_DURATION is the shorter hold, in seconds, for player victims and their
     * ice.
     */
    private static final int POW_ONE_DURATION = 3;
    private static final int POW_ONE_PLAYER_DURATION = 1;
    private static final int POW_ONE_RANGE = 2;
    private static final int POW_ONE_RADIUS = 2;

    private static final int POW_TWO_DURATION = 6;
    private static final int POW_TWO_PLAYER_DURATION = 3;
    private static final int POW_TWO_RANGE = 4;
    private static final int POW_TWO_RADIUS = 2;

    private static final int POW_THREE_DURATION = 9;
    private static final int POW_THREE_PLAYER_DURATION = 5;
    private static final int POW_THREE_RANGE = 6;
    private static final int POW_THREE_RADIUS = 3;


    private static final int INIT_DAMAGE = 1;
    private static final int SLOW_AMP = 9;

    /**
     * Block type placed around victims. resetBlock clears only blocks still of this type, so
     * blocks changed since placement are left alone.
     */
    private static final Material SHOUT_ICE = Material.BLUE_ICE;

    /**
     * Static map shared by all instances: it maps each caster's UUID to the locations of ice
     * placed around non-player victims in that caster's latest cast.
     */
    private static final Map<UUID, Collection<Location>> playerToPlacedBlocks = new HashMap<>();

    /**
     * Sets every recorded location to air without checking its current type, unlike resetBlock,
     * then empties the map. Ice around player victims is never recorded here.
     */
    public static final void cleanUpBlocks() {
        for (Collection<Location> bLoks : playerToPlacedBlocks.values()) {
            for (Location bLok : bLoks) {
                bLok.getBlock().setType(Material.AIR);
            }
        }
        playerToPlacedBlocks.clear();
    }

    @Override
    protected WordsOfPower buildWordsOfPower() {
        return new WordsOfPower(ChatColor.AQUA, "iiz", "slen", "nus");
    }

    @Override
    protected MagicEffect buildMagicEffect() {
        return new MagicEffect() {
            @Override
            public void runPowerOne(Player player) {
                Collection<Entity> hitEnts = getHitEntities(player, POW_ONE_RANGE, POW_ONE_RADIUS, buildCylinderEffect(Power.ONE));
                createIce(player, hitEnts, POW_ONE_DURATION, POW_ONE_PLAYER_DURATION);
            }

            @Override
            public void runPowerTWO(Player player) {
                Collection<Entity> hitEnts = getHitEntities(player, POW_TWO_RANGE, POW_TWO_RADIUS, buildCylinderEffect(Power.TWO));
                createIce(player, hitEnts, POW_TWO_DURATION, POW_TWO_PLAYER_DURATION);
            }

            @Override
            public void runPowerThree(Player player) {
                Collection<Entity> hitEnts = getHitEntities(player, POW_THREE_RANGE, POW_THREE_RADIUS, buildCylinderEffect(Power.THREE));
                createIce(player, hitEnts, POW_THREE_DURATION, POW_THREE_PLAYER_DURATION);
            }
        };
    }

    @Override
    protected Cooldowns buildCooldowns() {
        return new Cooldowns(60, 90, 120);
    }

    @Override
    protected void roar(Player player, Power power) {
        super.roar(player, power);
        player.getWorld().playSound(player.getLocation(), Sound.BLOCK_GLASS_BREAK, 1, 1);
    }

    /**
     * Before storing a caster's new set, clears any ice still recorded from their previous cast,
     * so each caster has at most one recorded set.
     */
    private void addPlayerBlocks(Player player, Collection<Location> locations) {
        if (playerToPlacedBlocks.containsKey(player.getUniqueId())) {
            for (Location bLoc : playerToPlacedBlocks.get(player.getUniqueId())) {
                resetBlock(bLoc);
            }
        }
        playerToPlacedBlocks.put(player.getUniqueId(), locations);
    }

    /**
     * Clears whatever set is recorded for the caster at the moment it runs; after a recast, that
     * is the newer set.
     */
    private void removePlayerBlocks(Player player) {
        if (playerToPlacedBlocks.containsKey(player.getUniqueId())) {
            for (Location bLoc : playerToPlacedBlocks.get(player.getUniqueId())) {
                resetBlock(bLoc);
            }
            playerToPlacedBlocks.remove(player.getUniqueId());
        }
    }

    private void createIce(Player player, Collection<Entity> entsHit, int duration, int playerDuration) {
        Collection<Location> bLocs = new ArrayList<>();
        Collection<Location> playerBLocs = new ArrayList<>();
        for (Entity entity : entsHit) {
            if (entity instanceof LivingEntity) {
                // Invulnerable entities and non-hit-box parts are skipped, so they get no
                // metadata, damage, statue or ice.
                if (!entity.isInvulnerable() && !entity.hasMetadata("nonHitBoxComponent")) {
                    LivingEntity liveEnt = (LivingEntity) entity;
                    ShoutMetadata.addTempDataWithName(liveEnt, player.getDisplayName(), duration, FREEZE_KEY, plugin);
                    liveEnt.setVelocity(new Vector(0, 0, 0));
                    ShoutMetadata.damLiveEntWithTag(liveEnt, player, INIT_DAMAGE, CHILL_KEY, plugin);
                    boolean entityIsPlayer = false;
                    // A player victim is held for 20 * playerDuration ticks while every other
                    // victim is held for 20 * duration ticks; at power two that is 60 ticks
                    // against 120. Each statue task runs every tick.
                    if (liveEnt instanceof Player) {
                        entityIsPlayer = true;
                        new IIZStatue(liveEnt, playerDuration * 20).runTaskTimer(plugin, 0, 1);
                    } else if (DovaAnatomy.isAnatomy(entity)) {
                        Dova dova = DovaAnatomy.getDova(entity);
                        if (dova != null) {
                            dova.freeze(duration);
                            LivingEntity target = dova.getTransportation().getCurrentTransporter();
                            if (target != null) {
                                new IIZStatue(target, (duration * 20)).runTaskTimer(plugin, 0, 1);
                            }
                        }
                    } else {
                        new IIZStatue(liveEnt, duration * 20).runTaskTimer(plugin, 0, 1);
                    }

                    Block block = null;
                    Block block2 = null;
                    boolean two = false;

                    // loc is a clone that the tests below move upward with add, so its position
                    // depends on which tests actually ran.
                    Location loc = liveEnt.getLocation().clone();
                    // block is the feet block, left null when the block below the feet is a grass
                    // path.
                    if (liveEnt.getLocation().add(0, -1, 0).getBlock().getType() != Material.GRASS_PATH) {
                        block = liveEnt.getLocation().getBlock();
                    }


                    // If the feet block is itself a grass path, the add inside the test moves loc
                    // to the head block and the next add moves it again. block2 therefore lands
                    // two blocks above the feet.
                    if (loc.getBlock().getType() == Material.GRASS_PATH && liveEnt.getHeight() > 1 && (loc.add(0, 1, 0).getBlock().getType() != Material.GRASS_PATH)) {
                        block2 = loc.add(0, 1, 0).getBlock();
                        two = true;
                    }

                    // Whenever this test can pass, loc is still at the feet, so for entities
                    // taller than one block, block2 is the block directly above the feet.
                    if (!two && liveEnt.getHeight() > 1 && (loc.getBlock().getType() != Material.GRASS_PATH)) {
                        block2 = loc.add(0, 1, 0).getBlock();
                    }


                    // Ice replaces only air. Its location goes to playerBLocs for player victims
                    // and to bLocs otherwise, which decides which timer later clears it.
                    if (block != null && block.getType() == Material.AIR) {
                        block.setType(SHOUT_ICE);
                        if (entityIsPlayer) {
                            playerBLocs.add(block.getLocation());
                        } else {
                            bLocs.add(block.getLocation());
                        }
                    }

                    if (block2 != null && block2.getType() == Material.AIR) {
                        block2.setType(SHOUT_ICE);
                        if (entityIsPlayer) {
                            playerBLocs.add(block2.getLocation());
                        } else {
                            bLocs.add(block2.getLocation());
                        }
                    }
                }
            }
        }

        addPlayerBlocks(player, bLocs);
        // Ice around player victims is cleared after a delay of 20 * playerDuration, which is 60
        // at power two.
        Scheduler.run(new Runnable() {
            @Override
            public void run() {
                for (Location loc : playerBLocs) {
                    resetBlock(loc);
                }
            }
        }, 20 * playerDuration);
        // The caster's recorded ice is removed after a delay of 20 * duration, which is 120 at
        // power two.
        Scheduler.run(new Runnable() {
            @Override
            public void run() {
                removePlayerBlocks(player);
            }
        }, 20 * duration);
    }

    private void resetBlock(Location location) {
        if (location.getBlock().getType() == SHOUT_ICE) {
            location.getBlock().setType(Material.AIR);
        }
    }

    /**
     * Same particle settings as the FrostBreath cylinder.
     */
    private CylinderEffect buildCylinderEffect(Power power) {
        switch (power) {
            case ONE:
                return new CylinderEffect(Particle.SNOW_SHOVEL, 35, Particle.FIREWORKS_SPARK, 15);
            case TWO:
                return new CylinderEffect(Particle.SNOW_SHOVEL, 50, Particle.FIREWORKS_SPARK, 20);
            case THREE:
                return new CylinderEffect(Particle.SNOW_SHOVEL, 85, Particle.FIREWORKS_SPARK, 35);
        }
        return null;
    }


}
