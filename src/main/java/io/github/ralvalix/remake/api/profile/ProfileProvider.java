package io.github.ralvalix.remake.api.profile;

import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.registration.Identified;
import io.github.ralvalix.remake.api.registration.OwnedRegistration;
import io.github.ralvalix.remake.api.registration.Owner;

/**
 * A mod's part of the profile document, read and written through its codec.
 */
public interface ProfileProvider extends OwnedRegistration, Identified {

    @Override
    Owner owner();

    /**
     * Redeclared from both parents; a provider has a single owner and a single id.
     */
    @Override
    JelloId id();

    ProfileSectionCodec codec();
}
