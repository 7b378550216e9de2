// Stand-in for the Bukkit API: one attribute of an entity (no modifiers: value = base value).
package org.bukkit.attribute;

public interface AttributeInstance {
    Attribute getAttribute();

    double getBaseValue();

    void setBaseValue(double value);

    double getValue();

    double getDefaultValue();
}
