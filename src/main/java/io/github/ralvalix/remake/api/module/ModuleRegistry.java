package io.github.ralvalix.remake.api.module;

import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.registration.Registry;

import java.util.Optional;

/**
 * Module-aware registry. Exposes the {@link ModuleState} accessor on top of
 * the base {@link Registry} contract.
 */
public interface ModuleRegistry extends Registry<ModuleDefinition> {

    /** Resolves the mutable state handle for a registered module. */
    Optional<ModuleState> state(JelloId id);

    /**
     * Resolves by id only, so any definition with the same id yields the same state; a null
     * definition throws.
     */
    default Optional<ModuleState> state(ModuleDefinition definition) {
        return state(definition.id());
    }
}
