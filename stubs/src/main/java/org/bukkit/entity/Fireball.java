// Stand-in for the Bukkit API: a fireball.
package org.bukkit.entity;

public interface Fireball extends Projectile {
}
