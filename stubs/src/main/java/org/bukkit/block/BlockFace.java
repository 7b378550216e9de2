// Stand-in for the Bukkit API: the face of a block that was clicked.
package org.bukkit.block;

public enum BlockFace {
    SELF
}
