// Stand-in for the Bukkit API: the base class of a plug-in's main class (the host creates and enables it).
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin {

    @Override
    public Server getServer() {
        return Bukkit.getServer();
    }

    public PluginCommand getCommand(String name) {
        return getServer().getPluginCommand(name);
    }

    @Override
    public void onEnable() {
    }

    @Override
    public void onDisable() {
    }
}
