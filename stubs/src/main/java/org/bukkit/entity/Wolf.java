// Stand-in for the Bukkit API: a wolf.
package org.bukkit.entity;

public interface Wolf extends Tameable {
}
