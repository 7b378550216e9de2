// Stand-in for the Bukkit API: the kind of click of a PlayerInteractEvent.
package org.bukkit.event.block;

public enum Action {
    RIGHT_CLICK_BLOCK, RIGHT_CLICK_AIR
}
