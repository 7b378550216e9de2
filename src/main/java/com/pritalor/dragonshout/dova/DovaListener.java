/*
 * Keeps dragons built from several entities by DovaAnatomy and Transportation behaving as one
 * creature by intercepting Bukkit events on their parts. Damage to slime parts is filtered and
 * halved, then passed to the owning Dova. When the hit box would reach zero health, the handler
 * fires PlayerSlayDragonEvent, drops loot through runDovaDeath and removes the whole dragon
 * instead of letting the part die. Zombie and husk spawns may be swapped for a themed dragon
 * chosen by biome and height. Other handlers block drops, pickups, dismounts, sleep, potion
 * effects and burning for parts, and track part UUIDs across chunk unloads.
 */
package com.pritalor.dragonshout.dova;

import com.pritalor.dragonshout.DragonShout;
import com.pritalor.dragonshout.dova.entities.DovaAnatomy;
import com.pritalor.dragonshout.dova.entities.Transportation;
import com.pritalor.dragonshout.dova.theme.DovaTheme;
import com.pritalor.dragonshout.dova.util.CustomSpawn;
import com.pritalor.dragonshout.dova.util.KnockBack;
import com.google.common.collect.ImmutableSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.BatToggleSleepEvent;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDropItemEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.scheduler.BukkitRunnable;
import org.spigotmc.event.entity.EntityDismountEvent;

public class DovaListener implements Listener {

    private Random random;
    private DovaConfig dovaConfig;
    private DragonShout plugin;

    /**
     * Registers itself with the plugin manager, so constructing one instance is enough to enable
     * every handler. DragonShout.plugin and its DovaConfig must already be set, because both are
     * read here. A second instance would receive each event again.
     */
    public DovaListener() {
        this.random = new Random();
        this.plugin = DragonShout.plugin;
        this.dovaConfig = plugin.getDovaConfig();
        plugin.getServer().getPluginManager().registerEvents(this, DragonShout.plugin);
    }

    /**
     * HIGHEST priority with ignoreCancelled means this runs after lower-priority handlers and
     * skips hits they already cancelled. Parts and transporters that are not slimes are made fully
     * immune in the else branch.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onDamage(EntityDamageEvent e) {
        Entity entity = e.getEntity();
        if (DovaAnatomy.isAnatomy(e.getEntity()) || Transportation.isTransporter(e.getEntity())) {
            if (e.getEntity().getType() == EntityType.SLIME) {
                if (invalidReason(entity, e.getCause())) {
                    e.setCancelled(true);
                    return;
                }
                // The kill check below reads getFinalDamage, which reflects this halving, so a
                // 10-point hit counts as roughly 5 against the hit box.
                e.setDamage(e.getDamage() * 0.50);
                entity.getWorld().playSound(entity.getLocation(), Sound.ENTITY_ENDER_DRAGON_HURT, 0.7f, 2f);
                Dova dova = DovaAnatomy.getDova(entity);
                if (dova != null && dova.isValid()) {
                    dova.getAnatomy().hurt(dova);
                    dova.interact();
                    // Compares the damage with the hit box's health, not necessarily the struck
                    // slime's. For example, with 4 health and 5 final damage, 4 - 5 <= 0, so the
                    // dragon dies here. The event is cancelled and dova.remove() clears the
                    // dragon, so vanilla death never runs on the part.
                    if (dova.getAnatomy().getHitBox().getHealth() - e.getFinalDamage() <= 0) {
                        int lootingLevel = 0;
                        // Only entity-caused damage supplies a looting level and a killer. Kills
                        // by fire or other causes drop loot at level 0 and fire no slay event.
                        if (e instanceof EntityDamageByEntityEvent) {
                            lootingLevel = getLootingLevel((EntityDamageByEntityEvent) e);
                            Player killer = getPlayerKiller((EntityDamageByEntityEvent) e);
                            if (killer != null) {
                                callEvent(new PlayerSlayDragonEvent(killer, dova));
                            }
                        }
                        runDovaDeath(dova, dova.getLocation(), lootingLevel);
                        e.setCancelled(true);
                        dova.remove();
                    }
                }
            } else {
                e.setCancelled(true);
            }
        }
    }

    /**
     * Returns the player for a direct hit or for a projectile shot by a player. Any other damager
     * or shooter gives null, and then no slay event is fired.
     */
    private Player getPlayerKiller(EntityDamageByEntityEvent e) {
        if (e.getDamager() instanceof Player) {
            return (Player) e.getDamager();
        } else if (e.getDamager() instanceof Projectile) {
            ProjectileSource source = (( Projectile) e.getDamager()).getShooter();
            if (source instanceof Player) {
                return (Player) source;
            } else return null;
        } else return null;
    }

    /**
     * Reads Looting only from the attacker's main-hand item. A projectile kill keeps level 0 even
     * when a player fired it.
     */
    private int getLootingLevel(EntityDamageByEntityEvent e) {
        int level = 0;
        if (e.getDamager() instanceof Player) {
            Player attacker = (Player) e.getDamager();
            ItemStack handItem = attacker.getInventory().getItemInMainHand();
            if (handItem != null) {
                if (handItem.hasItemMeta() && handItem.getItemMeta().hasEnchants()) {
                    if (handItem.getItemMeta().hasEnchant(Enchantment.LOOT_BONUS_MOBS)) {
                        level = handItem.getItemMeta().getEnchantLevel(Enchantment.LOOT_BONUS_MOBS);
                    }
                }
            }
        }
        return level;
    }

    /**
     * True means the dragon ignores the damage. That covers all fall damage, suffocation unless
     * the dragon is frozen, and poison for poison-themed dragons. If no Dova resolves, suffocation
     * and poison give false.
     */
    private boolean invalidReason(Entity entity, EntityDamageEvent.DamageCause cause) {
        if (cause == EntityDamageEvent.DamageCause.FALL) {
            return true;
        } else if (cause == EntityDamageEvent.DamageCause.SUFFOCATION) {
            Dova dova = DovaAnatomy.getDova(entity);
            if (dova != null && !dova.isFrozen()) {
                return true;
            } else return false;
        } else if (cause == EntityDamageEvent.DamageCause.POISON) {
            Dova dova = DovaAnatomy.getDova(entity);
            if (dova != null && dova.getType() == DovaTheme.DovaThemeType.POISON) {
                return true;
            } else return false;
        } else {
            return false;
        }
    }

    @EventHandler
    public void onInteract(PlayerInteractAtEntityEvent e) {
        // Only armor-stand parts are protected here. Right-clicks on other part types pass
        // unchanged.
        if (e.getRightClicked().getType() == EntityType.ARMOR_STAND) {
            if (DovaAnatomy.isAnatomy(e.getRightClicked())) e.setCancelled(true);
        }
    }

    /**
     * Only egg drops from parts are blocked. Any other item a part drops goes through.
     */
    @EventHandler
    public void onEgg(EntityDropItemEvent e) {
        if (DovaAnatomy.isAnatomy(e.getEntity())) {
            if (e.getItemDrop().getItemStack().getType() == Material.EGG) {
                e.setCancelled(true);
            }
        }
    }

    /**
     * LOWEST priority lets conversion happen before other handlers see the spawn. Spawns at
     * locations recorded in CustomSpawn.locations are only tagged "pluginMob". Zombie and husk
     * conversion is skipped while CustomSpawn.spawningDova is set or while the entity's UUID is
     * already being converted.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true )
    public void onSpawn(EntitySpawnEvent e) {
        Entity entity = e.getEntity();
        if (CustomSpawn.locations.contains(e.getLocation())) {
            entity.setMetadata("pluginMob", new FixedMetadataValue(plugin, true));
        } else if (entity.getType() == EntityType.ZOMBIE || entity.getType() == EntityType.HUSK) {
            if (!CustomSpawn.spawningDova && !alreadyConverting.contains(entity.getUniqueId())) {
                Location location = entity.getLocation();
                Biome biome = location.getWorld().getBiome(location.getBlockX(), location.getBlockZ());
                double spawnRate = dovaConfig.getSpawnRate();
                // Worked case with a spawn rate of 0.05: a zombie at y 80 in a mountain biome
                // converts with chance 0.05 to a random theme. Anywhere else the rate becomes
                // 0.005, and only fire, ice or poison biomes produce a dragon. A passing roll in
                // any other biome converts nothing.
                if (mountains.contains(biome) && location.getY() >= 70) {
                    if (random.nextDouble() <= spawnRate) {
                        convertToDragon(entity, DovaTheme.random());
                    }
                } else {
                    spawnRate *= 0.1;
                    if (random.nextDouble() <= spawnRate) {
                        if (fireBiomes.contains(biome)) {
                            convertToDragon(entity, DovaTheme.from(DovaTheme.DovaThemeType.FIRE));
                        } else if (iceBiomes.contains(biome)) {
                            convertToDragon(entity, DovaTheme.from(DovaTheme.DovaThemeType.ICE));
                        } else if (poisonBiomes.contains(biome)) {
                            convertToDragon(entity, DovaTheme.from(DovaTheme.DovaThemeType.POISON));
                        }
                    }
                }
            }
        }
    }

    /**
     * Biomes that give a fire dragon under the reduced rate.
     */
    private ImmutableSet<Biome> fireBiomes = new ImmutableSet.Builder<Biome>()
            .add(Biome.DESERT)
            .add(Biome.DESERT_HILLS)
            .add(Biome.BADLANDS)
            .add(Biome.BADLANDS_PLATEAU)
            .add(Biome.ERODED_BADLANDS)
            .add(Biome.WOODED_BADLANDS_PLATEAU)
            .add(Biome.MODIFIED_BADLANDS_PLATEAU)
            .build();

    /**
     * SNOWY_MOUNTAINS is also in mountains. Because the mountain test runs first, spawns there at
     * y 70 or higher get a random theme, and lower ones fall to this ice rule.
     */
    private ImmutableSet<Biome> iceBiomes = new ImmutableSet.Builder<Biome>()
            .add(Biome.SNOWY_TUNDRA)
            .add(Biome.SNOWY_MOUNTAINS)
            .add(Biome.SNOWY_BEACH)
            .add(Biome.SNOWY_TAIGA)
            .add(Biome.SNOWY_TUNDRA)
            .add(Biome.SNOWY_TAIGA_HILLS)
            .build();

    private ImmutableSet<Biome> poisonBiomes = new ImmutableSet.Builder<Biome>()
            .add(Biome.SWAMP)
            .add(Biome.SWAMP_HILLS)
            .build();

    /**
     * Biomes where the full spawn rate and a random theme apply, but only for spawns at y 70 or
     * above.
     */
    private ImmutableSet<Biome> mountains = new ImmutableSet.Builder<Biome>()
            .add(Biome.MOUNTAINS)
            .add(Biome.SNOWY_TAIGA_MOUNTAINS)
            .add(Biome.SNOWY_MOUNTAINS)
            .add(Biome.MOUNTAIN_EDGE)
            .add(Biome.MODIFIED_GRAVELLY_MOUNTAINS)
            .add(Biome.GRAVELLY_MOUNTAINS)
            .add(Biome.TAIGA_MOUNTAINS)
            .add(Biome.WOODED_MOUNTAINS)
            .build();

    /**
     * Marks the UUID before spawning, spawns the dragon at the entity's location, then removes the
     * original. A task 5 ticks later clears the mark, so spawn events for the same UUID inside
     * that window are not converted again.
     */
    private void convertToDragon(Entity entity, DovaTheme type) {
        alreadyConverting.add(entity.getUniqueId());
        BukkitRunnable r = new BukkitRunnable() {
            @Override
            public void run() {
                alreadyConverting.remove(entity.getUniqueId());
            }
        };
        r.runTaskLater(plugin, 5);
        CustomSpawn.spawnDova(type, entity.getLocation());
        entity.remove();
    }
    /**
     * Static, so the list is shared by every listener instance. Entries live only until their
     * scheduled removal.
     */
    private static ArrayList<UUID> alreadyConverting = new ArrayList<>();

    @EventHandler()
    public void onPickup(EntityPickupItemEvent e) {
        if (DovaAnatomy.isAnatomy(e.getEntity())) {
            e.setCancelled(true);
        }
    }

    /**
     * Bone loot is rolled only when the configured rate is positive. Each looting level adds 0.02
     * to that chance. The bone loot list must then be non-empty, because nextInt(0) throws.
     */
    private void runDovaDeath(Dova dova, Location location, int lootingLevel) {
        World world = location.getWorld();
        world.playSound(location, Sound.ENTITY_ENDER_DRAGON_GROWL, 0.7f, 2f);

        double boneRate = dovaConfig.getBoneDropRate();
        if (boneRate > 0) {
            if (random.nextDouble() <= dovaConfig.getBoneDropRate() + 0.02 * lootingLevel) {
                int index = random.nextInt(dovaConfig.getPossibleBoneLoot().size());
                ItemStack bone = dovaConfig.getPossibleBoneLoot().get(index).asItemStack();
                if (bone != null) {
                    world.dropItemNaturally(location, bone);
                }
            }
        }
        // Independent rolls: a dragon egg at 1% and the dragon's neutral head at 2%.
        if (random.nextDouble() <= 0.01) {
            world.dropItemNaturally(location, new ItemStack(Material.DRAGON_EGG));
        }
        if (random.nextDouble() <= 0.02) {
            world.dropItemNaturally(location, dova.getHead().getNeutral());
        }

        // Worked case with looting 3: diamonds are nextInt(4), so 0 to 3, and nothing drops on 0.
        // Emeralds are 1 to 5, gold ingots 1 to 8, and bones and gold nuggets 1 to 11 each. With
        // no looting, diamonds never drop.
        int amt = random.nextInt(1 + lootingLevel);
        if (amt > 0) world.dropItemNaturally(location, new ItemStack(Material.DIAMOND, amt));
        amt = random.nextInt(2 + lootingLevel) + 1;
        world.dropItemNaturally(location, new ItemStack(Material.EMERALD, amt));
        amt = random.nextInt(5 + lootingLevel) + 1;
        world.dropItemNaturally(location, new ItemStack(Material.GOLD_INGOT, amt));
        amt = random.nextInt(8 + lootingLevel) + 1;
        world.dropItemNaturally(location, new ItemStack(Material.BONE, amt));
        amt = random.nextInt(8 + lootingLevel) + 1;
        world.dropItemNaturally(location, new ItemStack(Material.GOLD_NUGGET, amt));

        // A single orb carries a fixed 100 experience, whatever the looting level.
        ExperienceOrb experienceOrb = (ExperienceOrb) location.getWorld().spawnEntity(location, EntityType.EXPERIENCE_ORB);
        experienceOrb.setExperience(100);
    }

    /**
     * Any potion effect change on a part tagged "nonHitBoxComponent" is cancelled, whether the
     * effect is being added, changed or removed.
     */
    @EventHandler
    public void onEffect(EntityPotionEffectEvent e) {
        if (e.getEntity().hasMetadata("nonHitBoxComponent")) {
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onDismount(EntityDismountEvent e) {
        if (DovaAnatomy.isAnatomy(e.getEntity())) {
            e.setCancelled(true);
        }
    }

    /**
     * Runs at normal priority, before onDamage at HIGHEST, so knockback still applies even if
     * onDamage later cancels the hit. The push goes to the current transporter, not the struck
     * part, with strength 0.77.
     */
    @EventHandler
    public void onDamagePlayer(EntityDamageByEntityEvent e) {
        if (e.getDamager().getType() == EntityType.ZOMBIE && DovaAnatomy.isAnatomy(e.getDamager())) {
            e.setCancelled(true);
        }
        if (DovaAnatomy.isAnatomy(e.getEntity())) {
            Dova dova = DovaAnatomy.getDova(e.getEntity());
            if (dova != null && dova.isValid()) {
                if (e.getDamager() instanceof LivingEntity || e.getDamager() instanceof Projectile) {
                    KnockBack.applyKnockback(dova.getTransportation().getCurrentTransporter(), e.getDamager(), 0.77);
                }
            }
        }
    }

    /**
     * Only falling asleep is blocked; waking up is left alone.
     */
    @EventHandler
    public void onBat(BatToggleSleepEvent e) {
        if (!e.isAwake()) {
            if (DovaAnatomy.isAnatomy(e.getEntity()) || Transportation.isTransporter(e.getEntity())) {
                e.setCancelled(true);
            }
        }
    }

    /**
     * Records the UUID of every part in a chunk as it unloads. The set only grows.
     */
    @EventHandler
    public void onUnload(ChunkUnloadEvent e) {
        for (Entity entity : e.getChunk().getEntities()) {
            if (DovaAnatomy.isAnatomy(entity)) {
                unloadedDovaParts.add(entity.getUniqueId());
            }
        }
    }
    private Set<UUID> unloadedDovaParts = new HashSet<>();

    /**
     * When a chunk loads, an entity whose UUID was recorded but is no longer recognised by
     * DovaAnatomy.isAnatomy is removed.
     */
    @EventHandler
    public void onLoad(ChunkLoadEvent e) {
        for (Entity entity : e.getChunk().getEntities()) {
            if (unloadedDovaParts.contains(entity.getUniqueId())) {
                if (!DovaAnatomy.isAnatomy(entity)) {
                    entity.remove();
                }
            }
        }
    }

    /**
     * The "noFire" tag always blocks burning. Otherwise only hit-box parts of fire-themed dragons
     * are protected, and other themes burn normally.
     */
    @EventHandler
    public void onCombust(EntityCombustEvent e) {
        if (e.getEntity().hasMetadata("noFire")) {
            e.setCancelled(true);
        } else if (DovaAnatomy.isAnatomy(e.getEntity()) && !e.getEntity().hasMetadata("nonHitBoxComponent")) {
            Dova dova = DovaAnatomy.getDova(e.getEntity());
            if (dova != null) {
                if (dova.getType() == DovaTheme.DovaThemeType.FIRE) {
                    e.setCancelled(true);
                }
            }
        }
    }

    /**
     * Dispatches the event synchronously. In onDamage, listeners therefore run before runDovaDeath
     * and dova.remove().
     */
    private static void callEvent(Event event) {
        Bukkit.getPluginManager().callEvent(event);
    }

}
