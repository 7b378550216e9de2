// Stand-in for the Bukkit API: a wither skeleton.
package org.bukkit.entity;

public interface WitherSkeleton extends Monster {
}
