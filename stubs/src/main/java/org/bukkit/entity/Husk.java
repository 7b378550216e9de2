// Stand-in for the Bukkit API: a husk.
package org.bukkit.entity;

public interface Husk extends Zombie {
}
