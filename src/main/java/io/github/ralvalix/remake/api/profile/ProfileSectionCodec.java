package io.github.ralvalix.remake.api.profile;

/**
 * Reads and writes one mod's section of the profile save document.
 */
@FunctionalInterface
public interface ProfileSectionCodec {

    /** Populates the owning mod's state from its section of the active profile. */
    void load(ProfileData data);

    /** Writes the owning mod's current state into its section of the active profile. */
    default void save(ProfileData data) {}
}
