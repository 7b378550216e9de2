/*
 * Runs one dragon's behaviour as a scheduler task repeating every 5 ticks. Each run turns the body
 * toward the aggro entity, plays random sounds and blinks, tries attacks, and periodically toggles
 * transportation mode. A static list tracks each running life so that removeAllDragons can stop
 * them all. The task stops and removes its dragon when the life clock exceeds the maximum, the
 * inactivity timer reaches zero, the dragon becomes invalid, or the hit box has no vehicle.
 */
package com.pritalor.dragonshout.dova;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.dova.attacks.Attacks;
import com.pritalor.dragonshout.dova.entities.DovaAnatomy;
import com.pritalor.dragonshout.dova.entities.Transportation;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Slime;
import org.bukkit.entity.Zombie;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.Vector;

public class DovaLife extends BukkitRunnable {

    private static List<DovaLife> lives = new ArrayList<>();

    public static void removeAllDragons() {
        // The loop iterates backwards because stop removes each life from the list during the
        // loop.
        for (int i = lives.size() - 1; i >= 0; i--) {
            lives.get(i).stop();
        }
    }

    /**
     * This is compared against lifeClock, which counts ticks: 54000 ticks is 45 minutes at 20
     * ticks per second.
     */
    private static int maxLife = 60 * 60 * 15;
    /**
     * This is 9600 ticks, or eight minutes at 20 ticks per second. Dova.interact restores it
     * through resetInactiveTimer.
     */
    private static int inactiveDespawnTime = 60 * 8 * 20;

    private Dova dova;
    private Attacks attacks;
    private DovaAnatomy anatomy;
    private Transportation transportation;
    private ArmorStand body;
    private Slime hitBox;
    private Zombie aggro;

    private int inactiveDespawnTimer = inactiveDespawnTime;
    public void resetInactiveTimer() { inactiveDespawnTimer = inactiveDespawnTime; }

    private int lifeClock = 0;

    private Random random = new Random();

    public DovaLife(Dova dova) {
        this.dova = dova;
        this.attacks = dova.getAttacks();
        this.anatomy = dova.getAnatomy();
        this.transportation = dova.getTransportation();

        this.body = anatomy.getBody();
        this.aggro = anatomy.getAggro();
        this.hitBox = anatomy.getHitBox();

        lives.add(this);
    }

    @Override
    public void run() {
        if(lifeClock <= maxLife && inactiveDespawnTimer>0) {
            if (dova.isValid() && hitBox.getVehicle()!=null) {
                Location targetLocation = aggro.getLocation();
                // Pitch is raised by 9 degrees, so the body faces slightly lower than the aggro
                // entity's own view.
                targetLocation.setPitch(targetLocation.getPitch()+9);
                Vector direction = targetLocation.getDirection();
                body.teleport(body.getLocation().setDirection(direction));
                // lifeClock steps by 5, so these modulo checks come up every 100, 70 and 90 ticks.
                // Each then passes with a chance of 55%, 44% and 44% respectively.
                if (lifeClock%100==0 && random.nextDouble()<=.55) {
                    anatomy.getHitBox().getWorld().playSound(anatomy.getHitBox().getLocation(), Sound.ENTITY_PARROT_IMITATE_ENDER_DRAGON, 0.7f, 2f);
                }
                if (lifeClock%70==0 && random.nextDouble()<=.44) {
                    anatomy.getHitBox().getWorld().playSound(anatomy.getHitBox().getLocation(), Sound.ENTITY_ENDER_DRAGON_AMBIENT, 0.7f, 2f);
                }
                if (lifeClock%90==0 && random.nextDouble()<=.44) {
                    anatomy.blink(dova);
                }
                // A calm or frozen dragon skips both attack attempts.
                if (!dova.isCalm() && !dova.isFrozen()) {
                    attacks.attemptMelee(dova);
                    attacks.attemptRanged(dova);
                }
                // The clock starts at 0 and steps by 5, so this fires at 295, 595 and so on. The
                // mode is switched now and switched back 100 ticks later unless the dragon is
                // frozen or invalid by then.
                if ((lifeClock+5)%300==0 && !dova.isFrozen() && !dova.isFrosted()) {
                    transportation.toggleMode(dova);
                    BukkitRunnable r = new BukkitRunnable() {
                        @Override
                        public void run() {
                            if (dova.isValid() && !dova.isFrozen()) {
                                transportation.toggleMode(dova);
                            }
                        }
                    };
                    r.runTaskLater(DragonShout.plugin, 100);
                }
            } else {
                // Stopping removes the dragon's entities, cancels this task and drops it from the
                // static list.
                stop();
            }
        } else {
            stop();
        }

        // Both counters move by the 5-tick timer period, which keeps them in ticks.
        lifeClock+=5;
        inactiveDespawnTimer-=5;
    }

    public void start() {
        // The task starts with no delay and then repeats every 5 ticks; the step sizes in run
        // depend on this period.
        runTaskTimer(DragonShout.plugin, 0, 5);
    }

    public void stop() {
        dova.remove();
        cancel();
        lives.remove(this);
    }

}
