package io.github.ralvalix.remake.api.render;

import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.registration.Identified;
import io.github.ralvalix.remake.api.registration.OwnedRegistration;

/**
 * An active render registration, owned by the mod that registered it.
 */
public interface RenderSubscription extends OwnedRegistration, Identified {
    @Override
    JelloId id();
    RenderPhase phase();

    /** Default 0. */
    default int priority() { return 0; }

    RenderListener listener();
}
