// Stand-in for the Bukkit API: a bat, awake or asleep.
package org.bukkit.entity;

public interface Bat extends Mob {
}
