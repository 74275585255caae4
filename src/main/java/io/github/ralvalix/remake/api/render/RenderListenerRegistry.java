package io.github.ralvalix.remake.api.render;

import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.registration.Owner;
import io.github.ralvalix.remake.api.registration.Registry;

/**
 * The public render-hook registry.
 */
public interface RenderListenerRegistry extends Registry<RenderSubscription> {

    /**
     * Registers a render listener for the given phase.
     */
    RenderSubscription register(Owner owner, JelloId id, RenderPhase phase,
                                int priority, RenderListener listener);

    /** {@link #register(Owner, JelloId, RenderPhase, int, RenderListener)} with priority 0. */
    default RenderSubscription register(Owner owner, JelloId id, RenderPhase phase,
                                        RenderListener listener) {
        // Priority 0 matches the default RenderSubscription.priority().
        return register(owner, id, phase, 0, listener);
    }
}
