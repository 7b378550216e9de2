/*
 * Calms creatures around the caster, with radius and duration growing by power level (10/30,
 * 15/60, 20/90), all through calmCreatures. Calmed creatures lose their target and get PEACE_KEY
 * temporary metadata. Zombies recognised by DovaAnatomy get a tenth of the duration and their Dova
 * is calmed as well. Phantoms in range are removed with a particle burst, and the caster is told
 * how many creatures were calmed.
 */
package com.pritalor.dragonshout.shout.list;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.dova.Dova;
import com.pritalor.dragonshout.dova.entities.DovaAnatomy;
import com.pritalor.dragonshout.shout.Shout;
import com.pritalor.dragonshout.shout.components.MagicEffect;
import com.pritalor.dragonshout.shout.components.WordsOfPower;
import com.pritalor.dragonshout.shout.components.cooldown.Cooldowns;
import com.pritalor.dragonshout.util.ShoutMetadata;

import org.bukkit.ChatColor;
import org.bukkit.Particle;
import org.bukkit.entity.Creature;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Phantom;
import org.bukkit.entity.Player;

public class KynesPeace extends Shout {

    /**
     * Metadata key that marks a creature as calmed; the non-anatomy branch of calmCreatures reads
     * it to skip creatures calmed earlier.
     */
    public static final String PEACE_KEY = "kaanCalm";

    // Word Power
    private static final int POW_ONE_RADIUS = 10;
    private static final int POW_ONE_DURATION = 30;

    private static final int POW_TWO_RADIUS = 15;
    private static final int POW_TWO_DURATION = 60;

    private static final int POW_THREE_RADIUS = 20;
    private static final int POW_THREE_DURATION = 90;

    public KynesPeace(DragonShout plugin) {
        super(plugin);
    }

    @Override
    protected WordsOfPower buildWordsOfPower() {
        return new WordsOfPower(ChatColor.LIGHT_PURPLE, "kaan", "drem", "ov");
    }

    @Override
    protected MagicEffect buildMagicEffect() {
        return new MagicEffect() {
            @Override
            public void runPowerOne(Player player) {
                calmCreatures(player, POW_ONE_RADIUS, POW_ONE_DURATION);
            }

            @Override
            public void runPowerTWO(Player player) {
                calmCreatures(player, POW_TWO_RADIUS, POW_TWO_DURATION);
            }

            @Override
            public void runPowerThree(Player player) {
                calmCreatures(player, POW_THREE_RADIUS, POW_THREE_DURATION);
            }
        };
    }

    @Override
    protected Cooldowns buildCooldowns() {
        return new Cooldowns(45, 50, 60);
    }


    // imple
    private void calmCreatures(Player player, int radius, int duration) {
        // Counts only creatures whose target was cleared; removed phantoms are not added.
        int calmedCreats = 0;
        for (Entity entity : player.getNearbyEntities(radius, radius, radius)) {
            if (entity instanceof Creature) {
                if (DovaAnatomy.isAnatomy(entity)) {
                    // Among anatomy entities only zombies are calmed; others of that kind are
                    // passed over and not counted.
                    if (entity.getType() == EntityType.ZOMBIE) {
                        calmedCreats++;
                        ((Creature) entity).setTarget(null);
                        // Integer division, so 30 gives 3, 60 gives 6 and 90 gives 9; this
                        // shortened value goes to both the metadata and makeCalm.
                        int dovaDuration = duration / 10;
                        ShoutMetadata.addTempData(entity, dovaDuration, PEACE_KEY, plugin);
                        Dova dova =  DovaAnatomy.getDova(entity);
                        // A null result from getDova is skipped, so makeCalm runs only when a Dova
                        // is found.
                        if (dova != null) dova.makeCalm(dovaDuration);
                    }
                } else {
                    // Creatures still carrying the key are left alone, so a repeat cast neither
                    // recounts them nor renews their metadata.
                    if (!entity.hasMetadata(PEACE_KEY)) {
                        calmedCreats++;
                        ((Creature) entity).setTarget(null);
                        ShoutMetadata.addTempData(entity, duration, PEACE_KEY, plugin);
                    }
                }
            }

            // Checked on its own after the Creature branch, so any phantom in range is removed
            // whatever the first branch did.
            if (entity instanceof Phantom) {
                entity.remove();
                entity.getWorld().spawnParticle(Particle.SPELL_WITCH, entity.getLocation(), 20, 1, 1, 1);
            }
        }

        player.sendMessage(ChatColor.DARK_PURPLE + "You calmed " + calmedCreats + " creatures.");

    }


}
