/*
 * Holds a component's position and size as an immutable float rectangle. The constructor rejects a
 * negative width or height, while x and y may take any value, including negatives.
 */
package io.github.ralvalix.remake.api.component;

public final class ComponentSpec {
        private final float x;
        private final float y;
        private final float width;
        private final float height;

        public ComponentSpec(float x, float y, float width, float height) {
                // NaN compares false with 0, so a NaN size passes this check.
                if (width < 0.0F || height < 0.0F)
                        throw new IllegalArgumentException("Component size must be non-negative");
                this.x = x;
                this.y = y;
                this.width = width;
                this.height = height;
        }

        public float x() {
                return x;
        }

        public float y() {
                return y;
        }

        public float width() {
                return width;
        }

        public float height() {
                return height;
        }
}
