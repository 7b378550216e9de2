// Stand-in for the Bukkit API: a phantom (not a Creature).
package org.bukkit.entity;

public interface Phantom extends Mob {
}
