// Stand-in for the Bukkit API: a player (name, display name, UUID from the name, op, messages).
package org.bukkit.entity;

public interface Player extends HumanEntity {
    String getDisplayName();

    void setDisplayName(String name);

    boolean isOnline();
}
