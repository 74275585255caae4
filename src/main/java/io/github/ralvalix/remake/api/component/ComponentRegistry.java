/*
 * Adds opening a registered provider by its id, with a boolean result.
 */
package io.github.ralvalix.remake.api.component;

import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.registration.Registry;

/**
 * Registry for simple components.
 */
public interface ComponentRegistry
        extends Registry<ComponentProvider> {

        boolean open(JelloId providerId);
}
