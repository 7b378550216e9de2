// Stand-in for the Bukkit API: a slime of some size.
package org.bukkit.entity;

public interface Slime extends Mob {

    void setSize(int sz);
}
