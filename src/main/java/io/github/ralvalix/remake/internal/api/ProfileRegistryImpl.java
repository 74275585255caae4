/*
 * Holds profile providers in the inherited registry, templates in a second SimpleRegistry, and one
 * active ProfileData that is always named "default". saveActive and loadActive hand the same
 * active snapshot to each registered provider's codec in turn, with every codec call wrapped in an
 * ErrorIsolators.swallow call that carries the provider's namespace and id. Removing an owner
 * clears its templates together with its providers. Template content is built through an isolator
 * and comes back as null when the factory fails or returns null.
 */
package io.github.ralvalix.remake.internal.api;

import com.google.gson.JsonObject;

import io.github.ralvalix.remake.api.error.ApiRuntimeException;
import io.github.ralvalix.remake.api.error.ErrorIsolators;
import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.profile.ProfileData;
import io.github.ralvalix.remake.api.profile.ProfileProvider;
import io.github.ralvalix.remake.api.profile.ProfileRegistry;
import io.github.ralvalix.remake.api.profile.ProfileTemplate;
import io.github.ralvalix.remake.api.registration.Owner;
import io.github.ralvalix.remake.api.registration.SimpleRegistry;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * Profile provider registry that also holds the registered profile templates and the
 * active profile document.
 */
final class ProfileRegistryImpl extends SimpleRegistry<ProfileProvider> implements ProfileRegistry {

    /**
     * The name given to every active ProfileData; setActiveDocument keeps it fixed and only swaps
     * the root.
     */
    private static final String ACTIVE_PROFILE_NAME = "default";

    private final SimpleRegistry<io.github.ralvalix.remake.api.profile.ProfileTemplate> templates = new SimpleRegistry<>();
    /**
     * Volatile, so a document swapped in by setActiveDocument is seen by later readers on other
     * threads; each method reads the field once.
     */
    private volatile ProfileData active = new ProfileData(ACTIVE_PROFILE_NAME, new JsonObject());

    /** Replaces the active document; a null root becomes an empty object. */
    void setActiveDocument(JsonObject root) {
        this.active = new ProfileData(ACTIVE_PROFILE_NAME, root == null ? new JsonObject() : root);
    }

    JsonObject activeDocument() {
        return active.root();
    }

    @Override
    public ProfileProvider register(ProfileProvider value) {
        return super.register(value);
    }

    @Override
    public Optional<ProfileProvider> unregister(JelloId id) {
        return super.unregister(id);
    }

    @Override
    public Collection<ProfileProvider> unregisterAll(Owner owner) {
        // An owner's templates are dropped along with its providers, but only the removed
        // providers are returned.
        templates.unregisterAll(owner);
        return super.unregisterAll(owner);
    }

    @Override
    public void saveActive() {
        // Reads the field once, so every provider saves the same document even if
        // setActiveDocument runs during the loop.
        ProfileData data = active;
        for (ProfileProvider provider : all()) {
            ErrorIsolators.swallow("profile.save", provider.owner().namespace(), "save " + provider.id(),
                    () -> provider.codec().save(data));
        }
    }

    @Override
    public void loadActive() {
        // One read of the field, as in saveActive, so every provider loads from the same document.
        ProfileData data = active;
        for (ProfileProvider provider : all()) {
            ErrorIsolators.swallow("profile.load", provider.owner().namespace(), "load " + provider.id(),
                    () -> provider.codec().load(data));
        }
    }

    @Override
    public ProfileTemplate registerTemplate(ProfileTemplate template) {
        return templates.register(template);
    }

    @Override
    public Optional<ProfileTemplate> unregisterTemplate(JelloId id) {
        return templates.unregister(id);
    }

    @Override
    public Collection<ProfileTemplate> unregisterAllTemplates(Owner owner) {
        return templates.unregisterAll(owner);
    }

    @Override
    public List<ProfileTemplate> templates() {
        // List.copyOf returns an unmodifiable snapshot: callers cannot change the registry through
        // it, and it does not show later registrations.
        return List.copyOf(templates.all());
    }

    /**
     * Returns null in two cases: the factory fails inside isolate, or it returns null, which is
     * reported as an IllegalStateException. Callers must check for null.
     */
    JsonObject createTemplateContent(ProfileTemplate template) {
        JsonObject content;
        try {
            content = ErrorIsolators.isolate("profile.template", template.owner().namespace(),
                    "create content for " + template.id(), template.contentFactory());
        } catch (ApiRuntimeException e) {
            return null;
        }
        if (content == null) {
            ErrorIsolators.report("profile.template", template.owner().namespace(),
                    "template " + template.id() + " returned null content",
                    new IllegalStateException("null content from template factory"));
            return null;
        }
        return content;
    }

    Optional<ProfileTemplate> templateById(JelloId id) {
        return templates.get(id);
    }

    Collection<ProfileTemplate> allTemplates() {
        // Returns the registry's collection as it is, without the List.copyOf wrapping that
        // templates() applies.
        return templates.all();
    }
}
