// Stand-in for Minecraft's net.minecraft.util.Mth (the host is served by no registry).
package net.minecraft.util;

public final class Mth {
    /**
     * Exact here; Minecraft's reads a 65536-entry lookup table.
     */
    public static float sin(float r) {
        return (float) Math.sin(r);
    }

    public static float cos(float r) {
        return (float) Math.cos(r);
    }

    public static float lerp(float t, float a, float b) {
        return a + t * (b - a);
    }

    /** Wraps to [-180, 180). */
    public static float wrapDegrees(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    /** Interpolates from a to b along the shorter way round. */
    public static float rotLerp(float t, float a, float b) {
        return a + t * wrapDegrees(b - a);
    }
}
