// Stand-in for the Paper API: a position with a facing (yaw) in a world.
package org.bukkit;

public class Location {
    private final World world;
    private double x, y, z;
    private final float yaw;

    public Location(World world, double x, double y, double z, float yaw) {
        this.world = world; this.x = x; this.y = y; this.z = z; this.yaw = yaw;
    }

    public World getWorld() { return world; }
    public float getYaw() { return yaw; }

    public Location add(double dx, double dy, double dz) { x += dx; y += dy; z += dz; return this; }

    @Override public Location clone() { return new Location(world, x, y, z, yaw); }

    @Override public String toString() { return x + ", " + y + ", " + z; }
}
