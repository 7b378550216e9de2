// Stand-in for the Minecraft server: the state of any entity, served to its entity interface by a proxy.
package stubserver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.Block;
import org.bukkit.entity.AnimalTamer;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityPotionEffectEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionData;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.EulerAngle;
import org.bukkit.util.Vector;
import org.spigotmc.event.entity.EntityDismountEvent;

public class EntityState implements InvocationHandler {
    private static final Map<Method, Method> IMPLEMENTATIONS = new ConcurrentHashMap<>();
    private static int lastId;

    public final Entity self;
    public final EntityType type;
    private final StubWorld world;
    private final int id = ++lastId;
    private final UUID uuid;
    private Location location;
    private Vector velocity = new Vector();
    private double health;
    private final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private final Map<String, List<MetadataValue>> metadata = new LinkedHashMap<>();
    private final List<Entity> passengers = new ArrayList<>();
    private Entity vehicle;
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Equipment equipmentView = new Equipment();
    private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
    private int fireTicks, size = 1, experience;
    private LivingEntity target;
    private String customName, name, displayName;
    private boolean removed, baby, op;
    private AnimalTamer owner;
    private ProjectileSource shooter;
    private ItemStack itemStack;
    private EntityDamageEvent lastDamageCause;
    private Player killer;

    public EntityState(StubWorld world, EntityType type, Location location, String playerName) {
        this.world = world;
        this.type = type;
        this.location = location.clone();
        this.name = displayName = playerName;
        this.uuid = playerName != null ? UUID.nameUUIDFromBytes(("OfflinePlayer:" + playerName).getBytes(StandardCharsets.UTF_8))
                : UUID.nameUUIDFromBytes(("entity:" + id).getBytes(StandardCharsets.UTF_8));
        this.health = getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue();
        this.self = (Entity) Proxy.newProxyInstance(EntityState.class.getClassLoader(), new Class<?>[] {type.getEntityClass()}, this);
    }

    public static EntityState of(Entity entity) {
        return (EntityState) Proxy.getInvocationHandler(entity);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        switch (method.getName()) {
            case "equals":
                return proxy == args[0];
            case "hashCode":
                return System.identityHashCode(proxy);
            case "toString":
                return type + "#" + id;
            default:
                // Any interface method without a public method of the same name and parameter
                // types in this class throws UnsupportedOperationException here, where a server
                // entity implements it.
                Method implementation = IMPLEMENTATIONS.computeIfAbsent(method, m -> {
                    try {
                        return EntityState.class.getMethod(m.getName(), m.getParameterTypes());
                    } catch (NoSuchMethodException e) {
                        throw new UnsupportedOperationException("Stand-in entity lacks " + m);
                    }
                });
                try {
                    return implementation.invoke(this, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
        }
    }

    /** Burning deals 1 FIRE_TICK damage each second; effects run out. */
    void tick() {
        if (fireTicks > 0) {
            if (fireTicks % 20 == 0 && self instanceof LivingEntity) {
                hurt(new EntityDamageEvent(self, DamageCause.FIRE_TICK, 1));
            }
            fireTicks--;
        }
        // Effects only count down here and act on nothing: poison, for one, deals no damage and
        // slowness does not slow, unlike on a server.
        effects.replaceAll((t, e) -> new PotionEffect(t, e.getDuration() - 1, e.getAmplifier(), e.isAmbient(), e.hasParticles()));
        effects.values().removeIf(e -> e.getDuration() <= 0);
    }

    /** One line for the host's list. */
    public String describe() {
        Location l = getLocation();
        return "#" + id + " " + type + " \"" + ChatColor.stripColor(getName()) + "\" at " + Host.fmt(l.getX()) + "," + Host.fmt(l.getY()) + "," + Host.fmt(l.getZ())
                + " yaw " + Host.fmt(l.getYaw()) + " pitch " + Host.fmt(l.getPitch())
                + (self instanceof LivingEntity ? " health " + Host.fmt(health) + "/" + Host.fmt(getMaxHealth()) : "")
                + " velocity " + Host.fmt(velocity.getX()) + "," + Host.fmt(velocity.getY()) + "," + Host.fmt(velocity.getZ())
                + " target " + (target == null ? "-" : "#" + target.getEntityId())
                + " vehicle " + (vehicle == null ? "-" : "#" + vehicle.getEntityId())
                + " meta " + metadata.keySet() + " effects " + effects.values() + " fire " + fireTicks
                + (itemStack == null ? "" : " item " + ChatColor.stripColor(itemStack.toString()))
                + (type == EntityType.PLAYER ? " attack speed " + Host.fmt(getAttribute(Attribute.GENERIC_ATTACK_SPEED).getValue()) : "");
    }

    // Entity

    public Location getLocation() {
        Location l = location.clone();
        // A passenger here takes the vehicle's exact coordinates, while on a server it sits above
        // the vehicle at its mount height.
        if (vehicle != null) {
            Location v = vehicle.getLocation();
            l.setX(v.getX());
            l.setY(v.getY());
            l.setZ(v.getZ());
        }
        return l;
    }

    public void setLocation(Location location) {
        this.location = location.clone();
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
    }

    public Vector getVelocity() {
        return velocity.clone();
    }

    public double getHeight() {
        switch (type) {
            case PLAYER: return 1.8;
            case ZOMBIE: case HUSK: return baby ? 0.975 : 1.95;
            case SLIME: return 0.52 * size;
            case CHICKEN: return 0.7;
            case ARMOR_STAND: return 1.975;
            case BAT: case SPIDER: return 0.9;
            case BLAZE: return 1.8;
            case IRON_GOLEM: return 2.7;
            case ILLUSIONER: return 1.95;
            case WITHER_SKELETON: return 2.4;
            case WOLF: return 0.85;
            // Any type not listed gets 0.5 here rather than its own hitbox height.
            default: return 0.5;
        }
    }

    public World getWorld() {
        return world;
    }

    public boolean teleport(Location location) {
        if (!passengers.isEmpty() || isDead()) {
            return false;
        }
        leaveVehicle();
        this.location = location.clone();
        return true;
    }

    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> nearby = new ArrayList<>(world.getNearbyEntities(getLocation(), x, y, z));
        nearby.remove(self);
        return nearby;
    }

    public int getEntityId() {
        return id;
    }

    public void setFireTicks(int ticks) {
        fireTicks = ticks;
    }

    public int getFireTicks() {
        return fireTicks;
    }

    public void remove() {
        removed = true;
        detach();
    }

    private void detach() {
        location = getLocation();
        world.entities.remove(self);
        if (vehicle != null) {
            of(vehicle).passengers.remove(self);
            vehicle = null;
        }
        for (Entity passenger : passengers) {
            EntityState p = of(passenger);
            p.location = p.getLocation();
            p.vehicle = null;
        }
        passengers.clear();
    }

    public boolean isDead() {
        return removed || self instanceof LivingEntity && health <= 0;
    }

    public boolean isValid() {
        return !isDead();
    }

    public boolean addPassenger(Entity passenger) {
        EntityState p = of(passenger);
        if (passenger == self || p.vehicle == self) {
            return false;
        }
        if (p.vehicle != null) {
            of(p.vehicle).passengers.remove(passenger);
        }
        p.vehicle = self;
        passengers.add(passenger);
        return true;
    }

    public boolean isEmpty() {
        return passengers.isEmpty();
    }

    public boolean eject() {
        if (passengers.isEmpty()) {
            return false;
        }
        for (Entity passenger : new ArrayList<>(passengers)) {
            of(passenger).leaveVehicle();
        }
        return true;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public EntityDamageEvent getLastDamageCause() {
        return lastDamageCause;
    }

    public EntityType getType() {
        return type;
    }

    public boolean isInsideVehicle() {
        return vehicle != null;
    }

    /** Fires EntityDismountEvent; a cancelled one keeps the entity on its vehicle. */
    public boolean leaveVehicle() {
        if (vehicle == null) {
            return false;
        }
        EntityDismountEvent event = new EntityDismountEvent(self, vehicle);
        world.server.callEvent(event);
        if (event.isCancelled()) {
            return false;
        }
        location = getLocation();
        of(vehicle).passengers.remove(self);
        vehicle = null;
        return true;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    // Looks and sounds: nothing the stand-in shows, so these setters keep nothing.
    public void setCustomNameVisible(boolean flag) {
    }

    public void setCustomName(String name) {
        customName = name;
    }

    public void setSilent(boolean flag) {
    }

    /**
     * Fixed false here; a server reports the entity's invulnerable flag.
     */
    public boolean isInvulnerable() {
        return false;
    }

    // Metadatable

    public void setMetadata(String key, MetadataValue value) {
        List<MetadataValue> values = metadata.computeIfAbsent(key, k -> new ArrayList<>());
        values.removeIf(v -> v.getOwningPlugin() == value.getOwningPlugin());
        values.add(value);
    }

    public List<MetadataValue> getMetadata(String key) {
        return new ArrayList<>(metadata.getOrDefault(key, List.of()));
    }

    public boolean hasMetadata(String key) {
        return metadata.containsKey(key);
    }

    public void removeMetadata(String key, Plugin owningPlugin) {
        List<MetadataValue> values = metadata.get(key);
        if (values != null) {
            values.removeIf(v -> v.getOwningPlugin() == owningPlugin);
            if (values.isEmpty()) {
                metadata.remove(key);
            }
        }
    }

    // CommandSender, AnimalTamer, Player

    public void sendMessage(String message) {
        if (type == EntityType.PLAYER) {
            world.server.print("[to " + name + "] " + ChatColor.stripColor(message));
        }
    }

    public String getName() {
        if (name != null) {
            return name;
        }
        if (customName != null) {
            return customName;
        }
        String typeName = "";
        for (String word : type.name().split("_")) {
            typeName += (typeName.isEmpty() ? "" : " ") + word.charAt(0) + word.substring(1).toLowerCase();
        }
        return typeName;
    }

    public void setOp(boolean value) {
        op = value;
    }

    /**
     * Only the server-wide defaults decide here; permission attachments and per-player grants,
     * which Bukkit also checks, are not kept.
     */
    public boolean hasPermission(String permission) {
        switch (world.server.permissionDefaults.getOrDefault(permission, "op").toLowerCase()) {
            case "true": return true;
            case "false": return false;
            case "not op": case "!op": case "notop": return !op;
            default: return op;
        }
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name == null ? this.name : name;
    }

    public boolean isOnline() {
        return world.server.players.get(name) == self;
    }

    public PlayerInventory getInventory() {
        return equipmentView;
    }

    // Damageable

    public void damage(double amount) {
        damage(amount, null);
    }

    public void damage(double amount, Entity source) {
        DamageCause cause = source == null ? DamageCause.CUSTOM : source instanceof Projectile ? DamageCause.PROJECTILE : DamageCause.ENTITY_ATTACK;
        hurt(source == null ? new EntityDamageEvent(self, cause, amount) : new EntityDamageByEntityEvent(source, self, cause, amount));
    }

    /** Fires the damage event; unless cancelled, health drops by the final damage and at zero the entity dies. */
    public void hurt(EntityDamageEvent event) {
        if (isDead()) {
            return;
        }
        world.server.callEvent(event);
        if (event.isCancelled()) {
            return;
        }
        // No damage cooldown here: on a server a living entity ignores or reduces hits that come
        // within its no-damage ticks after the last one.
        lastDamageCause = event;
        health = Math.max(0, health - event.getFinalDamage());
        if (health <= 0) {
            Entity damager = event instanceof EntityDamageByEntityEvent e ? e.getDamager() : null;
            if (damager instanceof Projectile p && p.getShooter() instanceof Player shooter) {
                killer = shooter;
            } else if (damager instanceof Player p) {
                killer = p;
            }
            die();
        }
    }

    private void die() {
        if (type == EntityType.PLAYER) {
            // The player's inventory is neither dropped nor cleared and no experience is given,
            // unlike on a server.
            PlayerDeathEvent event = new PlayerDeathEvent((Player) self, new ArrayList<>(), 0, deathMessage());
            world.server.callEvent(event);
            if (event.getDeathMessage() != null && !event.getDeathMessage().isEmpty()) {
                world.server.print("[death] " + ChatColor.stripColor(event.getDeathMessage()));
            }
        } else {
            // Drops start empty and experience at 0, so a mob leaves only what listeners add; a
            // server fills in its loot and experience.
            EntityDeathEvent event = new EntityDeathEvent((LivingEntity) self, new ArrayList<>(), 0);
            world.server.callEvent(event);
            for (ItemStack drop : event.getDrops()) {
                world.dropItemNaturally(getLocation(), drop);
            }
        }
        detach();
    }

    private String deathMessage() {
        Entity damager = lastDamageCause instanceof EntityDamageByEntityEvent e ? e.getDamager() : null;
        if (damager instanceof Projectile p && p.getShooter() instanceof Entity shooter) {
            damager = shooter;
        }
        if (damager != null) {
            return displayName + " was slain by " + (damager instanceof Player p ? p.getDisplayName() : damager.getName());
        }
        switch (lastDamageCause == null ? DamageCause.CUSTOM : lastDamageCause.getCause()) {
            case FALL: return displayName + " fell from a high place";
            case FIRE: case FIRE_TICK: return displayName + " burned to death";
            case SUFFOCATION: return displayName + " suffocated in a wall";
            default: return displayName + " died";
        }
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        if (health < 0 || health > getMaxHealth()) {
            throw new IllegalArgumentException("Health must be between 0 and " + getMaxHealth() + ", but is " + health);
        }
        this.health = health;
        if (health == 0 && !removed) {
            die();
        }
    }

    private double getMaxHealth() {
        return getAttribute(Attribute.GENERIC_MAX_HEALTH).getValue();
    }

    // LivingEntity

    public AttributeInstance getAttribute(Attribute attribute) {
        // Any attribute is created on its first request here; a server gives null for an attribute
        // the entity type lacks.
        return attributes.computeIfAbsent(attribute, a -> new AttributeInstance() {
            private final double defaultValue = defaultValue(a);
            private double value = defaultValue;

            public Attribute getAttribute() {
                return a;
            }

            public double getBaseValue() {
                return value;
            }

            public void setBaseValue(double value) {
                this.value = value;
                if (a == Attribute.GENERIC_MAX_HEALTH && health > value) {
                    health = value;
                }
            }

            // Same as the base value here; a server also applies the attribute's modifiers.
            public double getValue() {
                return value;
            }

            public double getDefaultValue() {
                return defaultValue;
            }
        });
    }

    private double defaultValue(Attribute attribute) {
        switch (attribute) {
            case GENERIC_ATTACK_SPEED: return 4;
            case GENERIC_MOVEMENT_SPEED: return type == EntityType.PLAYER ? 0.1 : 0.25;
            case GENERIC_ATTACK_DAMAGE: return type == EntityType.PLAYER ? 1 : 3;
            case GENERIC_ARMOR: return 0;
            default: break;
        }
        switch (type) {
            case SLIME: return size * size;
            case CHICKEN: return 4;
            case BAT: return 6;
            case IRON_GOLEM: return 100;
            case ILLUSIONER: return 32;
            case SPIDER: return 16;
            case WOLF: return 8;
            default: return 20;
        }
    }

    private double getEyeHeight() {
        return type == EntityType.PLAYER ? 1.62 : getHeight() * 0.85;
    }

    public Location getEyeLocation() {
        return getLocation().add(0, getEyeHeight(), 0);
    }

    /** The first block along the look that is not see-through (passable when the set is null), else the block at the range. */
    public Block getTargetBlock(Set<Material> transparent, int maxDistance) {
        Location eye = getEyeLocation();
        Vector step = eye.getDirection().multiply(0.05);
        Location point = eye.clone();
        for (int i = 0; i < maxDistance * 20; i++) {
            Block block = point.add(step).getBlock();
            if (transparent == null ? !block.isPassable() : !transparent.contains(block.getType())) {
                return block;
            }
        }
        return point.getBlock();
    }

    /** True when no non-passable block lies between the eyes. */
    public boolean hasLineOfSight(Entity other) {
        Location from = getEyeLocation();
        Location to = other instanceof LivingEntity l ? l.getEyeLocation() : other.getLocation();
        double distance = from.distance(to);
        Vector step = to.toVector().subtract(from.toVector()).multiply(0.05 / Math.max(distance, 0.05));
        for (double d = 0; d < distance; d += 0.05) {
            if (!from.add(step).getBlock().isPassable()) {
                return false;
            }
        }
        return true;
    }

    public Player getKiller() {
        return killer;
    }

    public boolean addPotionEffect(PotionEffect effect) {
        PotionEffect old = effects.get(effect.getType());
        EntityPotionEffectEvent event = new EntityPotionEffectEvent((LivingEntity) self, old, effect, EntityPotionEffectEvent.Cause.PLUGIN,
                old == null ? EntityPotionEffectEvent.Action.ADDED : EntityPotionEffectEvent.Action.CHANGED, false);
        world.server.callEvent(event);
        if (event.isCancelled()) {
            return false;
        }
        // The new effect always replaces the old one here; a server merges them and keeps the
        // higher amplifier or the longer duration.
        effects.put(effect.getType(), effect);
        return true;
    }

    public PotionEffect getPotionEffect(PotionEffectType type) {
        return effects.get(type);
    }

    public EntityEquipment getEquipment() {
        return equipmentView;
    }

    // Mob, Ageable, Zombie, Tameable, Slime, Bat

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setBaby() {
        baby = true;
    }

    public boolean isBaby() {
        return baby;
    }

    public void setBaby(boolean flag) {
        baby = flag;
    }

    public AnimalTamer getOwner() {
        return owner;
    }

    public void setOwner(AnimalTamer tamer) {
        owner = tamer;
    }

    public void setSize(int size) {
        this.size = size;
        getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(size * size);
        health = size * size;
    }

    // ArmorStand

    public void setHelmet(ItemStack item) {
        equipmentView.setHelmet(item);
    }

    public void setChestplate(ItemStack item) {
        equipmentView.setChestplate(item);
    }

    // Poses and visibility: nothing the stand-in shows.
    public void setBodyPose(EulerAngle pose) {
    }

    public void setLeftArmPose(EulerAngle pose) {
    }

    public void setRightArmPose(EulerAngle pose) {
    }

    public void setBasePlate(boolean basePlate) {
    }

    public void setVisible(boolean visible) {
    }

    // Projectile, ExperienceOrb, AreaEffectCloud, Item

    public ProjectileSource getShooter() {
        return shooter;
    }

    public void setShooter(ProjectileSource source) {
        shooter = source;
    }

    // An orb's experience and a cloud's potion act on nothing here.
    public int getExperience() {
        return experience;
    }

    public void setExperience(int value) {
        experience = value;
    }

    public void setBasePotionData(PotionData data) {
    }

    public ItemStack getItemStack() {
        return itemStack == null ? null : itemStack.clone();
    }

    public void setItemStack(ItemStack stack) {
        itemStack = stack == null ? null : stack.clone();
    }

    /** What the entity holds and wears (live stacks, as a player's inventory gives); a player's inventory is the same slots. */
    private class Equipment implements EntityEquipment, PlayerInventory {
        private ItemStack get(EquipmentSlot slot) {
            ItemStack item = equipment.get(slot);
            if (item == null || item.getAmount() <= 0) {
                equipment.remove(slot);
                return new ItemStack(Material.AIR);
            }
            return item;
        }

        private void set(EquipmentSlot slot, ItemStack item) {
            if (item == null) {
                equipment.remove(slot);
            } else {
                equipment.put(slot, item.clone());
            }
        }

        public ItemStack getItemInMainHand() {
            return get(EquipmentSlot.HAND);
        }

        public void setItemInMainHand(ItemStack item) {
            set(EquipmentSlot.HAND, item);
        }

        public void setItemInOffHand(ItemStack item) {
            set(EquipmentSlot.OFF_HAND, item);
        }

        public ItemStack getHelmet() {
            return get(EquipmentSlot.HEAD);
        }

        public void setHelmet(ItemStack item) {
            set(EquipmentSlot.HEAD, item);
        }

        public void setChestplate(ItemStack item) {
            set(EquipmentSlot.CHEST, item);
        }

        public void setLeggings(ItemStack item) {
            set(EquipmentSlot.LEGS, item);
        }

        public void setBoots(ItemStack item) {
            set(EquipmentSlot.FEET, item);
        }

        public void clear() {
            equipment.clear();
        }
    }
}
