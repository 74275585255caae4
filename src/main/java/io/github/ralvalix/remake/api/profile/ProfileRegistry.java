package io.github.ralvalix.remake.api.profile;

import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.registration.Owner;
import io.github.ralvalix.remake.api.registration.Registry;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * The registry of {@link ProfileProvider}s, plus owned lifecycle control
 * over the declarative {@link ProfileTemplate}s.
 */
public interface ProfileRegistry extends Registry<ProfileProvider> {

    // ── Template lifecycle ─────────────────────────────────────────────

    ProfileTemplate registerTemplate(ProfileTemplate template);

    /**
     * Works on templates, which are kept apart from the ProfileProvider registrations handled
     * through the Registry methods.
     */
    Optional<ProfileTemplate> unregisterTemplate(JelloId id);

    /** Removes every template owned by the given owner. */
    Collection<ProfileTemplate> unregisterAllTemplates(Owner owner);

    /** All declared templates across every owner. */
    List<ProfileTemplate> templates();

    // ── Data-provider group operations ────────────────────────────────

    /** Persists the active profile. */
    void saveActive();

    /** Loads the active profile. */
    void loadActive();
}
