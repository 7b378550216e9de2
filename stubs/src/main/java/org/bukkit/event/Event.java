// Stand-in for the Bukkit API: the base of all events (handlers are found by PluginManager.registerEvents).
package org.bukkit.event;

public abstract class Event {
}
