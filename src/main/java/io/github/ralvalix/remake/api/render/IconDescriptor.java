package io.github.ralvalix.remake.api.render;

import io.github.ralvalix.remake.api.id.JelloId;

import java.util.Optional;

/**
 * Describes an icon to render. Either a built-in icon addressed by
 * {@link JelloId} or a raw resource path for custom icons. Tinting and
 * scale are part of the descriptor.
 */
public final class IconDescriptor {

    /**
     * The factories set exactly one of id and resourcePath. tinted() and scaled() keep whichever
     * one was set.
     */
    private final JelloId id;          // non-null for builtin icons
    private final String resourcePath; // non-null for custom icons
    /**
     * -1 has all 32 bits set, so in ARGB it is fully opaque white.
     */
    private final int tint;            // ARGB; -1 by default
    private final float scale;         // 1.0 = natural size

    private IconDescriptor(JelloId id, String resourcePath, int tint, float scale) {
        this.id = id;
        this.resourcePath = resourcePath;
        this.tint = tint;
        this.scale = scale;
    }

    /** A built-in icon by its registered id. */
    public static IconDescriptor builtin(JelloId id) {
        if (id == null) throw new IllegalArgumentException("builtin icon id must not be null");
        return new IconDescriptor(id, null, -1, 1.0f);
    }

    /** A custom icon from a raw resource path. */
    public static IconDescriptor resource(String resourcePath) {
        if (resourcePath == null || resourcePath.isBlank()) {
            throw new IllegalArgumentException("resource path must not be blank");
        }
        return new IconDescriptor(null, resourcePath, -1, 1.0f);
    }

    /**
     * Accepts any int and returns a new descriptor; the original stays unchanged.
     */
    public IconDescriptor tinted(int argb) {
        return new IconDescriptor(id, resourcePath, argb, scale);
    }

    public IconDescriptor scaled(float scale) {
        // Zero and negatives are rejected. For example, 0.5 gives half the natural size.
        if (scale <= 0) throw new IllegalArgumentException("icon scale must be positive");
        return new IconDescriptor(id, resourcePath, tint, scale);
    }

    public Optional<JelloId> builtinId() { return Optional.ofNullable(id); }
    public Optional<String> resourcePath() { return Optional.ofNullable(resourcePath); }
    public int tint() { return tint; }
    public float scale() { return scale; }
}
