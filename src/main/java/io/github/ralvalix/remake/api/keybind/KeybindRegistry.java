package io.github.ralvalix.remake.api.keybind;

import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.registration.Registry;

import java.util.Optional;

/**
 * Keybind-aware registry. Exposes binding lookups and overrides on top of
 * the base {@link Registry} contract.
 */
public interface KeybindRegistry extends Registry<KeybindDefinition> {

    /**
     * Returns the current binding for the keybind, if any.
     */
    Optional<InputBinding> binding(JelloId id);

    /** Overrides the binding for a registered keybind. */
    void setBinding(JelloId id, InputBinding binding);
}
