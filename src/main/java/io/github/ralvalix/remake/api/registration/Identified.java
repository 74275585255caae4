package io.github.ralvalix.remake.api.registration;

import io.github.ralvalix.remake.api.id.JelloId;

/**
 * A registration that can report its own id. Optional convenience for
 * {@link SimpleRegistry}, which needs to derive a registration's id from
 * the registration itself: implement this, or give your {@link Registry}
 * its own id strategy.
 */
public interface Identified {
    /**
     * Must return the same id every time. SimpleRegistry calls idOf() again during unregisterAll
     * and removes entries by that id.
     */
    JelloId id();
}
