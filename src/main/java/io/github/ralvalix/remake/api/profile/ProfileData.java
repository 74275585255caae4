package io.github.ralvalix.remake.api.profile;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Objects;

/**
 * The profile save document, a named wrapper over the underlying Gson
 * {@link JsonObject}.
 */
public final class ProfileData {

    private final String profileName;
    private final JsonObject root;

    public ProfileData(String profileName, JsonObject root) {
        this.profileName = Objects.requireNonNull(profileName, "profileName");
        // A null root becomes an empty document, so section() and read() never see a null root.
        this.root = Objects.requireNonNullElse(root, new JsonObject());
    }

    public String profileName() {
        return profileName;
    }

    /** The whole root object. */
    public JsonObject root() {
        // Returned live, so changes made through it change this document.
        return root;
    }

    /**
     * Gets (creating if absent) the sub-object stored under the given
     * namespace.
     */
    public JsonObject section(String namespace) {
        if (namespace == null || namespace.isBlank()) {
            throw new IllegalArgumentException("namespace must not be blank");
        }
        // Fails if the stored value is not a JSON object. Re-adding an existing section is
        // harmless; it only matters when the section is new.
        JsonObject existing = root.has(namespace) ? root.getAsJsonObject(namespace) : new JsonObject();
        root.add(namespace, existing);
        return existing;
    }

    /** Convenience read of a value under {@code namespace}/{@code key}, or null if absent. */
    public JsonElement read(String namespace, String key) {
        // Unlike section(), this never adds a missing section to the root.
        JsonObject section = root.has(namespace) ? root.getAsJsonObject(namespace) : new JsonObject();
        return section.has(key) ? section.get(key) : null;
    }
}
