// Stand-in for the Bukkit API: a chicken.
package org.bukkit.entity;

public interface Chicken extends Ageable {
}
