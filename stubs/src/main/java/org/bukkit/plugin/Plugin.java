// Stand-in for the Bukkit API: a plug-in.
package org.bukkit.plugin;

import org.bukkit.Server;

public interface Plugin {
    Server getServer();

    void onEnable();

    void onDisable();
}
