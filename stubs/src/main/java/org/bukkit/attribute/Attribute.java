// Stand-in for the Bukkit API: entity attributes.
package org.bukkit.attribute;

public enum Attribute {
    GENERIC_MAX_HEALTH, GENERIC_ATTACK_DAMAGE, GENERIC_ATTACK_SPEED, GENERIC_MOVEMENT_SPEED, GENERIC_ARMOR
}
