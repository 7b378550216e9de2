// Stand-in for the Bukkit API: a monster.
package org.bukkit.entity;

public interface Monster extends Creature {
}
