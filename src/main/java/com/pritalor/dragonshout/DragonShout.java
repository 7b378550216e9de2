/*
 * Starts and stops the plug-in. onEnable loads the shout and dragon settings, builds the shared
 * services that the getters expose, registers the commands, and creates the listeners, which
 * register themselves. onDisable removes what the plug-in spawned, resets changed attack speeds
 * and saves player shout data. Classes with no reference to the instance reach it through the
 * static field.
 */
package com.pritalor.dragonshout;

import com.pritalor.dragonshout.data.PlayerShoutsListener;
import com.pritalor.dragonshout.data.PlayerShoutsManager;
import com.pritalor.dragonshout.dova.DovaConfig;
import com.pritalor.dragonshout.dova.DovaLife;
import com.pritalor.dragonshout.dova.DovaListener;
import com.pritalor.dragonshout.dova.entities.DovaAnatomy;
import com.pritalor.dragonshout.magiccreature.components.MagicCreatureBehavior;
import com.pritalor.dragonshout.shout.CommandShouts;
import com.pritalor.dragonshout.shout.DeathListener;
import com.pritalor.dragonshout.shout.ShoutCollection;
import com.pritalor.dragonshout.shout.ShoutListener;
import com.pritalor.dragonshout.shout.components.cooldown.CooldownManager;
import com.pritalor.dragonshout.shout.effect.ServerWeather;
import com.pritalor.dragonshout.shout.list.ElementalFury;
import com.pritalor.dragonshout.shout.list.IceForm;
import com.pritalor.dragonshout.validation.CommandValidation;

import org.bukkit.plugin.java.JavaPlugin;

/**
 * The plug-in's main class, named in plugin.yml. The shouts read the weather, cooldowns and
 * validation from it when they are built, so those come first.
 */
public class DragonShout extends JavaPlugin {

    /**
     * Set at the very start of onEnable. Until then it is null, so code such as Transportation's
     * metadata tagging cannot run before the plug-in is enabled.
     */
    public static DragonShout plugin;

    private CommandValidation commandValidation;
    private CooldownManager cooldownManager;
    private ServerWeather serverWeather;
    private DovaConfig dovaConfig;

    @Override
    public void onEnable() {
        // Assigned first, so anything built below that reads the static field already finds this
        // instance.
        plugin = this;
        // Writes shouts.yml with the default range when "Roar Range" is absent.
        ShoutConfig.load();
        dovaConfig = new DovaConfig();
        dovaConfig.load();
        serverWeather = new ServerWeather();
        cooldownManager = new CooldownManager(this);
        commandValidation = new CommandValidation(this);
        // Stored shout data is loaded before PlayerShoutsListener starts handling joins and bone
        // use.
        PlayerShoutsManager.getInstance().load();

        // Registers the shout commands. Each command is named by its shout's first word.
        new ShoutCollection(this).registerCommands();
        getCommand("dragonshout").setExecutor(new CommandDragon(this));
        getCommand("shouts").setExecutor(new CommandShouts());

        // These objects are not kept in fields because each constructor registers itself. Building
        // any of them a second time would run its handlers twice.
        new DeathListener(this);
        new DovaListener();
        new MagicCreatureBehavior(this);
        new ShoutListener(this);
        new PlayerShoutsListener(this);
    }

    /**
     * Dragons and shout ice would otherwise stay in the world, and boosted attack speeds would
     * never be restored.
     */
    @Override
    public void onDisable() {
        DovaLife.removeAllDragons();
        DovaAnatomy.removeAllDovaAnatomy();
        IceForm.cleanUpBlocks();
        ElementalFury.resetSpeeds();
        // Saving comes after the world cleanup, as the last step of shutdown.
        PlayerShoutsManager.getInstance().save();
    }

    public CommandValidation getCommandValidation() {
        return commandValidation;
    }

    public CooldownManager getCooldownManager() {
        return cooldownManager;
    }

    public ServerWeather getServerWeather() {
        return serverWeather;
    }

    public DovaConfig getDovaConfig() {
        return dovaConfig;
    }

}
