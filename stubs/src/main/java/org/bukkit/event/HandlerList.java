// Stand-in for the Bukkit API: the per-event handler list that custom events declare (the stand-in dispatches without it).
package org.bukkit.event;

public class HandlerList {
}
