// Stand-in for the Bukkit API: an iron golem.
package org.bukkit.entity;

public interface IronGolem extends Creature {
}
