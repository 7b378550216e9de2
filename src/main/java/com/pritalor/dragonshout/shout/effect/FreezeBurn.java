package com.pritalor.dragonshout.shout.effect;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.util.ShoutMetadata;

import java.util.List;

import org.bukkit.Particle;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Deals DAMAGE from the shouter, tagged with key, to each frozen entity once per run for countTo
 * runs, then cancels on the following run. It also cancels once no entity is left.
 */
public class FreezeBurn extends BukkitRunnable {

    private final DragonShout plugin;
    private final List<LivingEntity> frozenEntities;
    private final Player player;
    private final String key;
    private final static double DAMAGE = 1.0;
    private int counter = 1;
    private final int countTo;

    public FreezeBurn(DragonShout plugin, List<LivingEntity> frozenEntities, Player player, int duration, String key) {
        this.plugin = plugin;
        this.frozenEntities = frozenEntities;
        this.player = player;
        this.key = key;
        countTo = duration;
    }

    @Override
    public void run() {
        if (counter <= countTo && !frozenEntities.isEmpty()) {
            // Walks backwards so removing the dead leaves the lower indexes unchanged.
            for (int i = frozenEntities.size() - 1; i >= 0; i--) {
                LivingEntity livingEntity = frozenEntities.get(i);

                livingEntity.getWorld().spawnParticle(Particle.SNOW_SHOVEL, livingEntity.getLocation().add(0.0,1.0,0.0), 2, 0, 0, 0, 0.07);
                livingEntity.getWorld().spawnParticle(Particle.FIREWORKS_SPARK, livingEntity.getLocation().add(0.0,1.0,0.0), 2, 0, 0, 0, 0.07);
                ShoutMetadata.damLiveEntWithTag(livingEntity, player, DAMAGE, key, plugin);
                if (livingEntity.isDead()) {
                    frozenEntities.remove(i);
                }
            }
            counter++;
        } else {
            cancel();
        }
    }

}
