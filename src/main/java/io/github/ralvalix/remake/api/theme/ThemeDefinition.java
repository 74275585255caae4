/*
 * Holds one registered theme: its owner, its id, a display name and a supplier that produces its
 * tokens. The constructor rejects a null owner, id or supplier, and a null or blank name, so every
 * built instance carries usable values. tokens() does not cache.
 */
package io.github.ralvalix.remake.api.theme;

import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.registration.Identified;
import io.github.ralvalix.remake.api.registration.OwnedRegistration;
import io.github.ralvalix.remake.api.registration.Owner;

import java.util.Objects;
import java.util.function.Supplier;

public final class ThemeDefinition implements OwnedRegistration, Identified {
    private final Owner owner;
    private final JelloId id;
    private final String displayName;
    private final Supplier<ThemeTokens> tokens;

    public ThemeDefinition(Owner owner, JelloId id, String displayName, Supplier<ThemeTokens> tokens) {
        this.owner = Objects.requireNonNull(owner, "owner");
        this.id = Objects.requireNonNull(id, "id");
        if (displayName == null || displayName.isBlank()) {
            throw new IllegalArgumentException("Theme displayName must not be blank: " + id);
        }
        this.displayName = displayName;
        this.tokens = Objects.requireNonNull(tokens, "tokens");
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

    /**
     * Calls the supplier on each access, so whether callers share one ThemeTokens or get a new one
     * each time depends on the supplier passed in.
     */
    public ThemeTokens tokens() {
        return tokens.get();
    }
}
