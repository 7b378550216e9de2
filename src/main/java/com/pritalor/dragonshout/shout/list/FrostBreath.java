/*
 * Defines a frost shout whose three power levels share runFrost and differ only in range, radius,
 * initial damage and duration. runFrost asks the inherited getHitEntities for entities inside a
 * snow particle cylinder and damages each living one with the FROST_KEY tag. It then slows or
 * frosts each one and collects it into a list. That list goes to a FreezeBurn task that repeats
 * for the duration. Dragon body parts recognised by DovaAnatomy are routed to their Dova instead
 * of being slowed directly.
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
import com.pritalor.dragonshout.shout.effect.FreezeBurn;
import com.pritalor.dragonshout.util.ShoutMetadata;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class FrostBreath extends Shout {

    public FrostBreath(DragonShout plugin) {
        super(plugin);
    }

    /**
     * Tag used both for the initial damage and for the FreezeBurn task started on the group.
     */
    public static final String FROST_KEY = "foFrost";

    /**
     * Per-level tuning: INIT_DAM is the tagged initial damage. DAM_DURATION is the seconds of
     * slowness and the length given to applyFrost and FreezeBurn. RANGE and RADIUS size the hit
     * cylinder.
     */
    private static final int POW_ONE_INIT_DAM = 3;
    private static final int POW_ONE_DAM_DURATION = 3;
    private static final int POW_ONE_RANGE = 2;
    private static final int POW_ONE_RADIUS = 2;

    private static final int POW_TWO_INIT_DAM = 6;
    private static final int POW_TWO_DAM_DURATION = 6;
    private static final int POW_TWO_RANGE = 4;
    private static final int POW_TWO_RADIUS = 2;

    private static final int POW_THREE_INIT_DAM = 9;
    private static final int POW_THREE_DAM_DURATION = 9;
    private static final int POW_THREE_RANGE = 6;
    private static final int POW_THREE_RADIUS = 3;

    @Override
    protected WordsOfPower buildWordsOfPower() {
        return new WordsOfPower(ChatColor.AQUA, "fo", "krah", "diin");
    }

    @Override
    protected MagicEffect buildMagicEffect() {
        return new MagicEffect() {

            @Override
            public void runPowerOne(Player player) {
                runFrost(player, POW_ONE_RANGE, POW_ONE_RADIUS, Power.ONE, POW_ONE_INIT_DAM, POW_ONE_DAM_DURATION);
            }

            @Override
            public void runPowerTWO(Player player) {
                runFrost(player, POW_TWO_RANGE, POW_TWO_RADIUS, Power.TWO, POW_TWO_INIT_DAM, POW_TWO_DAM_DURATION);
            }

            @Override
            public void runPowerThree(Player player) {
                runFrost(player, POW_THREE_RANGE, POW_THREE_RADIUS, Power.THREE, POW_THREE_INIT_DAM, POW_THREE_DAM_DURATION);
            }
        };
    }

    private void runFrost(Player player, int range, int radius, Power pow, int initDam, int damDuration) {
        ArrayList<LivingEntity> creaturesInFrost = new ArrayList<>();
        for (Entity entity : getHitEntities(player, range, radius, buildCylinderEffect(pow))) {
            if (entity instanceof LivingEntity) {
                // A dragon part is handled through its Dova. Parts marked nonHitBoxComponent are
                // skipped, as is any part whose Dova lookup returns null.
                if (DovaAnatomy.isAnatomy(entity)) {
                    if (!entity.hasMetadata("nonHitBoxComponent")) {
                        Dova dova = DovaAnatomy.getDova(entity);
                        if (dova != null) {
                            ShoutMetadata.damLiveEntWithTag(((LivingEntity) entity), player, initDam, FROST_KEY, plugin);
                            // The dragon gets applyFrost rather than a potion effect. Its current
                            // transporter, if any, is slowed for the same duration.
                            dova.applyFrost(damDuration);
                            creaturesInFrost.add(((LivingEntity) entity));
                            LivingEntity transport = dova.getTransportation().getCurrentTransporter();
                            if (transport != null) {
                                makeSlow(transport, damDuration);
                            }
                        }
                    }
                } else {
                    // Ordinary living entities are damaged, slowed and added to the group
                    // directly.
                    ShoutMetadata.damLiveEntWithTag(((LivingEntity) entity), player, initDam, FROST_KEY, plugin);
                    makeSlow(((LivingEntity) entity), damDuration);
                    creaturesInFrost.add(((LivingEntity) entity));
                }
            }
        }
        // This runs even when nothing was hit, in which case FreezeBurn gets an empty list.
        freezeGroup(creaturesInFrost, player, damDuration);
    }

    @Override
    protected Cooldowns buildCooldowns() {
        return new Cooldowns(30, 50, 100);
    }

    @Override
    protected void roar(Player player, Power power) {
        super.roar(player, power);
        // Adds a glass breaking sound to the inherited roar.
        player.getWorld().playSound(player.getLocation(), Sound.BLOCK_GLASS_BREAK, 1, 1);
    }

    private void makeSlow(LivingEntity livingEntity, int duration) {
        // The duration is in seconds, and 20 * duration converts it to ticks; for example, 6 at
        // power two lasts 120 ticks. Amplifier 3 is Slowness IV, and the two false flags make the
        // effect non-ambient with no particles.
        livingEntity.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 20 * duration, 3, false, false));
    }

    private void freezeGroup(List<LivingEntity> livingEntities, Player player, int duration) {
        // Ticks every 20 ticks starting at once.
        new FreezeBurn(plugin, livingEntities, player, duration, FROST_KEY).runTaskTimer(plugin, 0, 20);
    }

    /**
     * Snow particles paired with firework sparks, with both numbers rising with the power level.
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
