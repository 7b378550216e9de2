// Stand-in for the Bukkit API: a creature that can be a baby.
package org.bukkit.entity;

public interface Ageable extends Creature {
    void setBaby();
}
