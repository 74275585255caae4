package io.github.ralvalix.remake.util.math.vec;

public final class VecUtils {
    /**
     * CSS-style cubic-bezier easing from (0, 0) to (1, 1) with control points (x1, y1) and
     * (x2, y2): the curve's y where its x is t, t clamped to 0..1. x1 and x2 must lie in 0..1.
     */
    public static float interpolate(float t, double x1, double y1, double x2, double y2) {
        if (t <= 0F) return 0F;
        if (t >= 1F) return 1F;
        // x rises with the curve parameter, so bisection finds the parameter where x is t.
        double lo = 0, hi = 1;
        for (int i = 0; i < 40; i++) {
            double s = (lo + hi) / 2;
            if (bezier(s, x1, x2) < t) lo = s; else hi = s;
        }
        return (float) bezier((lo + hi) / 2, y1, y2);
    }

    private static double bezier(double s, double p1, double p2) {
        double u = 1 - s;
        return 3 * u * u * s * p1 + 3 * u * s * s * p2 + s * s * s;
    }
}
