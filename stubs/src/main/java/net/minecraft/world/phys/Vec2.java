// Stand-in for Minecraft's net.minecraft.world.phys.Vec2 (the host is served by no registry).
package net.minecraft.world.phys;

public class Vec2 {
    public final float x, y;

    public Vec2(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /** Unit-length copy; a zero vector stays zero. */
    public Vec2 normalized() {
        float len = (float) Math.sqrt(x * x + y * y);
        return len < 1.0E-4F ? new Vec2(0, 0) : new Vec2(x / len, y / len);
    }
}
