// Stand-in for the Bukkit API: whoever can own a pet.
package org.bukkit.entity;

import java.util.UUID;

public interface AnimalTamer {
    String getName();

    UUID getUniqueId();
}
