// Stand-in for the Bukkit API: a bat wakes up or falls asleep.
package org.bukkit.event.entity;

import org.bukkit.entity.Bat;
import org.bukkit.event.Cancellable;

public class BatToggleSleepEvent extends EntityEvent implements Cancellable {
    private final boolean awake;
    private boolean cancel;

    public BatToggleSleepEvent(Bat what, boolean awake) {
        super(what);
        this.awake = awake;
    }

    public boolean isAwake() {
        return awake;
    }

    @Override
    public boolean isCancelled() {
        return cancel;
    }

    @Override
    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
