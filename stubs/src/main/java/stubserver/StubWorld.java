// Stand-in for the Minecraft server: the one world with its entities, blocks, biome and weather.
package stubserver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LightningStrike;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.inventory.ItemStack;

public class StubWorld implements World {
    public final StubServer server;
    public final List<Entity> entities = new ArrayList<>();
    /** Non-air blocks by "x y z". */
    public final Map<String, Material> blocks = new TreeMap<>();
    public Biome biome = Biome.PLAINS;
    private boolean storm;
    private int weatherDuration;

    public StubWorld(StubServer server) {
        this.server = server;
    }

    /** Creates the entity and fires EntitySpawnEvent (players spawn without it); a listener may remove it. */
    public Entity spawn(Location location, EntityType type, String playerName) {
        Entity entity = new EntityState(this, type, location, playerName).self;
        entities.add(entity);
        if (type != EntityType.PLAYER) {
            EntitySpawnEvent event = new EntitySpawnEvent(entity);
            server.callEvent(event);
            if (event.isCancelled()) {
                entity.remove();
            }
        }
        return entity;
    }

    void tick() {
        for (Entity entity : getEntities()) {
            EntityState.of(entity).tick();
        }
        if (weatherDuration > 0 && --weatherDuration == 0) {
            storm = !storm;
        }
    }

    private record StubBlock(StubWorld world, int x, int y, int z) implements Block {
        public Material getType() {
            return world.blocks.getOrDefault(x + " " + y + " " + z, Material.AIR);
        }

        public void setType(Material type) {
            if (type == Material.AIR) {
                world.blocks.remove(x + " " + y + " " + z);
            } else {
                world.blocks.put(x + " " + y + " " + z, type);
            }
        }

        public World getWorld() {
            return world;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public int getZ() {
            return z;
        }

        public Location getLocation() {
            return new Location(world, x, y, z);
        }

        public boolean isPassable() {
            return !getType().isSolid();
        }
    }

    private record StubChunk(StubWorld world, int x, int z) implements Chunk {
        public int getX() {
            return x;
        }

        public int getZ() {
            return z;
        }

        public World getWorld() {
            return world;
        }

        public Entity[] getEntities() {
            return world.getEntities().stream()
                    .filter(e -> e.getLocation().getBlockX() >> 4 == x && e.getLocation().getBlockZ() >> 4 == z)
                    .toArray(Entity[]::new);
        }
    }

    @Override
    public String getName() {
        // This stub always returns "world", whereas Bukkit returns the name the world was created
        // with.
        return "world";
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        return new StubBlock(this, x, y, z);
    }

    @Override
    public Block getBlockAt(Location location) {
        return getBlockAt(location.getBlockX(), location.getBlockY(), location.getBlockZ());
    }

    @Override
    public Chunk getChunkAt(Location location) {
        return new StubChunk(this, location.getBlockX() >> 4, location.getBlockZ() >> 4);
    }

    @Override
    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    @Override
    public Collection<Entity> getNearbyEntities(Location l, double x, double y, double z) {
        List<Entity> result = new ArrayList<>();
        for (Entity entity : entities) {
            Location e = entity.getLocation();
            // Only each entity's position point is tested against the box, whereas Bukkit checks
            // whether entity bounding boxes overlap the box around the location.
            if (Math.abs(e.getX() - l.getX()) <= x && Math.abs(e.getY() - l.getY()) <= y && Math.abs(e.getZ() - l.getZ()) <= z) {
                result.add(entity);
            }
        }
        return result;
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        return spawn(location, type, null);
    }

    @Override
    public <T extends Entity> T spawn(Location location, Class<T> clazz) {
        for (EntityType type : EntityType.values()) {
            if (type.getEntityClass() == clazz) {
                return clazz.cast(spawn(location, type, null));
            }
        }
        throw new IllegalArgumentException("Cannot spawn an entity for " + clazz.getName());
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        Item drop = (Item) spawn(location, EntityType.DROPPED_ITEM, null);
        EntityState.of(drop).setItemStack(item);
        return drop;
    }

    @Override
    public LightningStrike strikeLightningEffect(Location location) {
        return (LightningStrike) new EntityState(this, EntityType.LIGHTNING, location, null).self;
    }

    @Override
    public Biome getBiome(int x, int z) {
        // The x and z arguments are ignored, so one biome field covers the whole world, unlike
        // Bukkit, which gives the biome of that column.
        return biome;
    }

    @Override
    public boolean hasStorm() {
        return storm;
    }

    @Override
    public void setStorm(boolean hasStorm) {
        storm = hasStorm;
        weatherDuration = 0;
    }

    @Override
    public int getWeatherDuration() {
        return weatherDuration;
    }

    @Override
    public void setWeatherDuration(int duration) {
        weatherDuration = duration;
    }

    /**
     * This has an empty body, so no sound is played, whereas Bukkit plays it for players in range.
     */
    @Override
    public void playSound(Location location, Sound sound, float volume, float pitch) {
    }

    /**
     * Every spawnParticle overload here has an empty body, so no particles are shown, unlike
     * Bukkit, which sends them to nearby players.
     */
    @Override
    public void spawnParticle(Particle particle, Location location, int count) {
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ) {
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
    }

    @Override
    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, T data) {
    }

    @Override
    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
    }

    @Override
    public String toString() {
        return "StubWorld{name=world}";
    }
}
