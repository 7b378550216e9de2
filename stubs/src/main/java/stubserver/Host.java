// Stand-in for the Minecraft server: the host console that loads the plug-in and runs server and player lines.
package stubserver;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Biome;
import org.bukkit.block.BlockFace;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.AnimalTamer;
import org.bukkit.entity.Damageable;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Mob;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Tameable;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.EntityTargetEvent;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.entity.ProjectileHitEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.yaml.snakeyaml.Yaml;

public class Host {
    public final StubServer server = new StubServer();
    public final StubWorld world = server.world;
    public final Plugin plugin;
    private boolean stopped;

    /** Loads plugin.yml through the loader, registers its commands and permission defaults, creates and enables the main class. */
    @SuppressWarnings("unchecked")
    public Host(ClassLoader loader) throws Exception {
        Bukkit.setServer(server);
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
        Map<String, Map<String, Object>> permissions = (Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of());
        // A permission with no default entry gets op, which matches Bukkit's default, but this
        // stub keeps only the default and drops descriptions and child permissions.
        permissions.forEach((name, p) -> server.permissionDefaults.put(name, String.valueOf(p.getOrDefault("default", "op"))));
        plugin = (Plugin) Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        // Only the name and usage are taken from each command entry, so aliases, permission and
        // description in plugin.yml have no effect here, unlike Bukkit, which registers them.
        commands.forEach((name, c) -> server.commands.put(name.toLowerCase(), new PluginCommand(name, c == null ? null : (String) c.get("usage"))));
        // onEnable is called directly and onLoad is never called, while Bukkit calls onLoad before
        // it enables a plugin.
        plugin.onEnable();
    }

    /** Starts the host with the plugin.yml and classes on the classpath. */
    public static Host start() throws Exception {
        return new Host(Host.class.getClassLoader());
    }

    /** args[0]: the plug-in jar. Reads host lines from standard input and prints to standard output. */
    public static void main(String[] args) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Host.class.getClassLoader());
        Host host = new Host(loader);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while (!host.stopped && (line = in.readLine()) != null) {
            host.run(line);
        }
        host.stop();
    }

    /** Disables the plug-in once. */
    public void stop() {
        if (!stopped) {
            stopped = true;
            plugin.onDisable();
        }
    }

    /** The online player of that name, or null. */
    public Player player(String name) {
        return server.players.get(name);
    }

    /** A player by name or any entity in the world by id. */
    public Entity entity(String ref) {
        if (!ref.matches("\\d+")) {
            Player player = player(ref);
            if (player == null) {
                throw new IllegalArgumentException("no player " + ref);
            }
            return player;
        }
        for (Entity entity : world.entities) {
            if (entity.getEntityId() == Integer.parseInt(ref)) {
                return entity;
            }
        }
        throw new IllegalArgumentException("no entity " + ref);
    }

    static String fmt(double d) {
        double r = Math.round(d * 100) / 100.0;
        return r == (long) r ? String.valueOf((long) r) : String.valueOf(r);
    }

    /** Runs one host line and returns the lines it printed. */
    public List<String> run(String line) {
        int start = server.output.size();
        String[] a = line.trim().split("\\s+");
        try {
            if (a.length > 1 && a[1].startsWith("/")) {
                command(player(a[0]), a[1].substring(1), Arrays.copyOfRange(a, 2, a.length));
            } else {
                execute(a);
            }
        } catch (RuntimeException e) {
            server.print("error: " + e);
        }
        return new ArrayList<>(server.output.subList(start, server.output.size()));
    }

    private void command(Player player, String label, String[] args) {
        PluginCommand command = server.getPluginCommand(label);
        if (player == null) {
            throw new IllegalArgumentException("no such player");
        } else if (command == null) {
            player.sendMessage("Unknown command. Type \"/help\" for help.");
            return;
        }
        try {
            command.execute(player, label, args);
        } catch (Throwable e) {
            e.printStackTrace();
            player.sendMessage("An internal error occurred while attempting to perform this command");
        }
    }

    private Location at(String x, String y, String z) {
        return new Location(world, Double.parseDouble(x), Double.parseDouble(y), Double.parseDouble(z));
    }

    private void execute(String[] a) {
        switch (a[0]) {
            case "join" -> {
                Player player = (Player) world.spawn(a.length > 4 ? at(a[2], a[3], a[4]) : new Location(world, 0, 0, 0), EntityType.PLAYER, a[1]);
                server.players.put(a[1], player);
                PlayerJoinEvent event = new PlayerJoinEvent(player, a[1] + " joined the game");
                server.callEvent(event);
                if (event.getJoinMessage() != null) {
                    server.print(event.getJoinMessage());
                }
            }
            case "quit" -> {
                Player player = player(a[1]);
                PlayerQuitEvent event = new PlayerQuitEvent(player, a[1] + " left the game");
                server.callEvent(event);
                server.players.remove(a[1]);
                player.remove();
                if (event.getQuitMessage() != null) {
                    server.print(event.getQuitMessage());
                }
            }
            case "op" -> {
                EntityState.of(entity(a[1])).setOp(true);
                server.print("Made " + a[1] + " a server operator");
            }
            case "look" -> {
                Location l = entity(a[1]).getLocation();
                l.setYaw(Float.parseFloat(a[2]));
                l.setPitch(Float.parseFloat(a[3]));
                EntityState.of(entity(a[1])).setLocation(l);
            }
            case "tp" -> {
                Entity entity = entity(a[1]);
                Location l = at(a[2], a[3], a[4]);
                l.setYaw(entity.getLocation().getYaw());
                l.setPitch(entity.getLocation().getPitch());
                EntityState.of(entity).setLocation(l);
            }
            case "spawn" -> server.print(String.valueOf(world.spawnEntity(at(a[2], a[3], a[4]), EntityType.valueOf(a[1].toUpperCase())).getEntityId()));
            case "tame" -> ((Tameable) entity(a[1])).setOwner((AnimalTamer) entity(a[2]));
            case "attack" -> ((Damageable) entity(a[2])).damage(Double.parseDouble(a[3]), entity(a[1]));
            case "target" -> {
                Mob mob = (Mob) entity(a[1]);
                // The reason is always CLOSEST_PLAYER here, whatever the two entities are.
                EntityTargetLivingEntityEvent event = new EntityTargetLivingEntityEvent(mob, (LivingEntity) entity(a[2]), EntityTargetEvent.TargetReason.CLOSEST_PLAYER);
                server.callEvent(event);
                if (!event.isCancelled()) {
                    mob.setTarget((LivingEntity) event.getTarget());
                }
            }
            case "hit" -> {
                Projectile projectile = (Projectile) entity(a[1]);
                Entity hit = a.length > 2 ? entity(a[2]) : null;
                if (hit != null) {
                    EntityState.of(projectile).setLocation(hit.getLocation());
                }
                server.callEvent(new ProjectileHitEvent(projectile, hit, hit == null ? projectile.getLocation().getBlock() : null));
                if (hit instanceof Damageable damageable) {
                    // Any projectile deals a fixed 5 damage here, while on the server the damage
                    // depends on the projectile's type and speed.
                    damageable.damage(5, projectile);
                }
                projectile.remove();
            }
            case "damage" -> EntityState.of(entity(a[1])).hurt(new EntityDamageEvent(entity(a[1]),
                    EntityDamageEvent.DamageCause.valueOf(a[2].toUpperCase()), Double.parseDouble(a[3])));
            case "pickup" -> {
                Player player = player(a[1]);
                Item item = (Item) entity(a[2]);
                EntityPickupItemEvent event = new EntityPickupItemEvent(player, item, 0);
                server.callEvent(event);
                if (!event.isCancelled()) {
                    // The picked-up stack replaces the main-hand item instead of going into free
                    // inventory slots as on the server, and the remaining count given to the event
                    // is always 0.
                    player.getInventory().setItemInMainHand(item.getItemStack());
                    item.remove();
                }
            }
            case "use" -> {
                Player player = player(a[1]);
                ItemStack item = player.getInventory().getItemInMainHand();
                server.callEvent(new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, item.getType() == Material.AIR ? null : item, null, BlockFace.SELF, EquipmentSlot.HAND));
            }
            case "block" -> at(a[1], a[2], a[3]).getBlock().setType(Material.valueOf(a[4].toUpperCase()));
            case "biome" -> world.biome = Biome.valueOf(a[1].toUpperCase());
            case "weather" -> {
                world.setStorm(a[1].equals("storm"));
                if (a.length > 2) {
                    world.setWeatherDuration(Integer.parseInt(a[2]));
                }
            }
            case "tick" -> {
                for (int i = 0; i < Integer.parseInt(a[1]); i++) {
                    server.tick();
                }
            }
            case "list" -> {
                for (Entity entity : world.getEntities()) {
                    server.print(EntityState.of(entity).describe());
                }
                world.blocks.forEach((position, material) -> server.print("block " + position + " " + material));
                server.print("weather " + (world.hasStorm() ? "storm" : "clear") + " " + world.getWeatherDuration() + " biome " + world.biome);
            }
            case "stop" -> stop();
            default -> server.print("unknown line: " + String.join(" ", a));
        }
    }
}
