// Stand-in for the Paper API: a velocity.
package org.bukkit.util;

public record Vector(double x, double y, double z) {
    @Override public String toString() { return String.format("(%.2f, %.2f, %.2f)", x, y, z); }
}
