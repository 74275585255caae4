package io.github.ralvalix.remake.api.profile;

import com.google.gson.JsonObject;

import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.registration.Identified;
import io.github.ralvalix.remake.api.registration.OwnedRegistration;
import io.github.ralvalix.remake.api.registration.Owner;

import java.util.function.Supplier;

/**
 * A named starting content for a profile. The factory runs each time the content is created.
 */
public interface ProfileTemplate extends OwnedRegistration, Identified {

    @Override
    Owner owner();

    @Override
    JelloId id();

    /**
     * Runs once per content created. A factory that returns a new object each time gives every
     * profile its own copy.
     */
    Supplier<JsonObject> contentFactory();
}
