// Stand-in for the Bukkit API: a pet that can have an owner.
package org.bukkit.entity;

public interface Tameable extends Ageable {

    AnimalTamer getOwner();

    void setOwner(AnimalTamer tamer);
}
