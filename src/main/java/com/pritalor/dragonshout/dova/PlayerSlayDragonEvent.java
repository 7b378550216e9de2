/*
 * Player event fired when a player's direct hit or projectile kills a dragon. It carries the Dova
 * while it is still valid, just before its loot drops and it is removed.
 */
package com.pritalor.dragonshout.dova;

import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.player.PlayerEvent;

public class PlayerSlayDragonEvent extends PlayerEvent {

    /**
     * Bukkit looks up this static list through getHandlerList to register listeners.
     */
    private static final HandlerList handlers = new HandlerList();
    private final Dova dova;

    public PlayerSlayDragonEvent(Player player, Dova dova) {
        super(player);
        this.dova = dova;
    }

    public static final HandlerList getHandlerList() {
        return handlers;
    }

    public final HandlerList getHandlers() {
        return handlers;
    }

    public final Dova getDova() {
        return dova;
    }
}
