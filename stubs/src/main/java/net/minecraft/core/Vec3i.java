// Stand-in for Minecraft's net.minecraft.core.Vec3i (the host is served by no registry).
package net.minecraft.core;

public class Vec3i {
    public final int x, y, z;

    public Vec3i(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
