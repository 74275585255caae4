/*
 * Describes one animation as an immutable value: start and end values, a duration and delay in
 * milliseconds, an easing curve, and whether reduced-motion settings apply. Values are collected
 * in the nested Builder and checked only when build runs the private constructor, so invalid input
 * surfaces at build time rather than when each setter is called.
 */
package io.github.ralvalix.remake.api.animation;

import java.util.Objects;

public final class AnimationSpec {
        private final float from;
        private final float to;
        private final long durationMs;
        private final long delayMs;
        private final Easing easing;
        private final boolean respectReducedMotion;

        /**
         * Validation lives here instead of in the setters, so duration(-5) is accepted by the
         * Builder but build() then throws IllegalArgumentException.
         */
        private AnimationSpec(Builder builder) {
                from = builder.from;
                to = builder.to;
                if (builder.durationMs < 0)
                        throw new IllegalArgumentException("duration must be non-negative");
                durationMs = builder.durationMs;
                if (builder.delayMs < 0)
                        throw new IllegalArgumentException("delay must be non-negative");
                delayMs = builder.delayMs;
                // A null easing passed through the Builder falls back to OUT_QUAD rather than
                // failing.
                easing = Objects.requireNonNullElse(builder.easing, Easings.OUT_QUAD);
                respectReducedMotion = builder.respectReducedMotion;
        }

        public static Builder builder() {
                return new Builder();
        }

        public float from() {
                return from;
        }

        public float to() {
                return to;
        }

        public long durationMs() {
                return durationMs;
        }

        public long delayMs() {
                return delayMs;
        }

        public Easing easing() {
                return easing;
        }

        public boolean respectReducedMotion() {
                return respectReducedMotion;
        }

        /**
         * Defaults give a 0 to 1 animation over 200 ms with no delay, OUT_QUAD easing and reduced
         * motion respected, so builder().build() is already valid.
         */
        public static final class Builder {
                private float from = 0f;
                private float to = 1f;
                private long durationMs = 200L;
                private long delayMs = 0L;
                private Easing easing = Easings.OUT_QUAD;
                private boolean respectReducedMotion = true;

                public Builder from(float from) {
                        this.from = from;
                        return this;
                }

                public Builder to(float to) {
                        this.to = to;
                        return this;
                }

                /**
                 * Any long is stored here; negative values are rejected later by build.
                 */
                public Builder duration(long durationMs) {
                        this.durationMs = durationMs;
                        return this;
                }

                public Builder delay(long delayMs) {
                        this.delayMs = delayMs;
                        return this;
                }

                public Builder easing(Easing easing) {
                        this.easing = easing;
                        return this;
                }

                public Builder respectReducedMotion(boolean respectReducedMotion) {
                        this.respectReducedMotion = respectReducedMotion;
                        return this;
                }

                public AnimationSpec build() {
                        return new AnimationSpec(this);
                }
        }
}
