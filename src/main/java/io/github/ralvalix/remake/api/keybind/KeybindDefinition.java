/*
 * Immutable record of a keybind: its owner, id, display name, category, default input and action.
 * The constructor validates everything once and normalizes the optional parts, so every accessor
 * returns a non-null value.
 */
package io.github.ralvalix.remake.api.keybind;

import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.registration.Identified;
import io.github.ralvalix.remake.api.registration.OwnedRegistration;
import io.github.ralvalix.remake.api.registration.Owner;

import java.util.Objects;

public final class KeybindDefinition implements OwnedRegistration, Identified {

    private final Owner owner;
    private final JelloId id;
    private final String displayName;
    private final String category;
    private final InputBinding defaultBinding;
    private final KeybindAction action;

    public KeybindDefinition(
            Owner owner,
            JelloId id,
            String displayName,
            String category,
            InputBinding defaultBinding,
            KeybindAction action) {
        this.owner = Objects.requireNonNull(owner, "owner");
        this.id = Objects.requireNonNull(id, "id");
        // Null and blank names are both rejected, and the message includes the id so the failing
        // keybind can be found.
        if (displayName == null || displayName.isBlank()) {
            throw new IllegalArgumentException("Keybind displayName must not be blank: " + id);
        }
        this.displayName = displayName;
        // A null category becomes the empty string rather than being rejected.
        this.category = Objects.requireNonNullElse(category, "");
        // A null default binding falls back to InputBinding.UNBOUND, so readers of
        // defaultBinding() never need a null check.
        this.defaultBinding = Objects.requireNonNullElse(defaultBinding, InputBinding.UNBOUND);
        this.action = Objects.requireNonNull(action, "action");
    }

    @Override
    public Owner owner() {
        return owner;
    }

    @Override
    public JelloId id() {
        return id;
    }

    public String displayName() {
        return displayName;
    }

    public String category() {
        return category;
    }

    public InputBinding defaultBinding() {
        return defaultBinding;
    }

    public KeybindAction action() {
        return action;
    }
}
