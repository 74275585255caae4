/*
 * Supplies ready-made Easing curves plus a factory for back-style curves with a chosen overshoot.
 * Every curve first clamps its input to the 0 to 1 range.
 */
package io.github.ralvalix.remake.api.animation;

public final class Easings {

        private Easings() {
        }

        public static final Easing LINEAR = t -> clamp01(t);

        public static final Easing IN_QUAD = t -> {
                float c = clamp01(t);
                return c * c;
        };

        /**
         * For t = 0.5 this gives 1 - 0.5 * 0.5 = 0.75.
         */
        public static final Easing OUT_QUAD = t -> {
                float c = clamp01(t);
                return 1f - (1f - c) * (1f - c);
        };

        public static final Easing IN_OUT_QUAD = t -> {
                float c = clamp01(t);
                // The two halves meet at c = 0.5 with value 0.5; for c = 0.75 the second branch
                // gives 1 - 0.5^2 / 2 = 0.875.
                return c < 0.5f ? 2f * c * c : 1f - (float) Math.pow(-2f * c + 2f, 2) / 2f;
        };

        public static final Easing OUT_CUBIC = t -> {
                float c = clamp01(t);
                return 1f - (float) Math.pow(1f - c, 3);
        };

        public static final Easing IN_OUT_CUBIC = t -> {
                float c = clamp01(t);
                return c < 0.5f ? 4f * c * c * c : 1f - (float) Math.pow(-2f * c + 2f, 3) / 2f;
        };

        public static final Easing OUT_BACK = t -> {
                float c = clamp01(t);
                float s = 1.70158f;
                float x = c - 1f;
                return 1f + (s + 1f) * x * x * x + s * x * x;
        };

        /**
         * A non-positive overshoot throws; at c = 0 the curve yields 1 - (o + 1) + o = 0 and at c
         * = 1 it yields 1.
         */
        public static Easing outBack(float overshoot) {
                if (overshoot <= 0f) {
                        throw new IllegalArgumentException("overshoot must be positive");
                }
                return t -> {
                        float c = clamp01(t);
                        float x = c - 1f;
                        return 1f + (overshoot + 1f) * x * x * x + overshoot * x * x;
                };
        }

        /**
         * Applied before every curve, so inputs such as -0.2 or 1.5 are treated as 0 and 1.
         */
        private static float clamp01(float v) {
                if (v < 0f)
                        return 0f;
                if (v > 1f)
                        return 1f;
                return v;
        }
}
