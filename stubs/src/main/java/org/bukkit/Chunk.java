// Stand-in for the Bukkit API: a 16 x 16 column of the world.
package org.bukkit;

import org.bukkit.entity.Entity;

public interface Chunk {
    int getX();

    int getZ();

    World getWorld();

    Entity[] getEntities();
}
