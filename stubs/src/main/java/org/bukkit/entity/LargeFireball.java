// Stand-in for the Bukkit API: a large fireball.
package org.bukkit.entity;

public interface LargeFireball extends Fireball {
}
