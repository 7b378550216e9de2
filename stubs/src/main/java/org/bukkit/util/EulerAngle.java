// Stand-in for the Bukkit API: an armor stand pose angle in radians.
package org.bukkit.util;

public class EulerAngle {
    public EulerAngle(double x, double y, double z) {
    }
}
