/*
 * Maps a progress value t to an eased output value.
 */
package io.github.ralvalix.remake.api.animation;

@FunctionalInterface
public interface Easing {
        float ease(float t);
}
