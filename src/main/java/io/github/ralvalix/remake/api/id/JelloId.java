package io.github.ralvalix.remake.api.id;

import java.util.Objects;

/**
 * A namespaced id, written as {@code namespace:path}. Two ids are equal when both parts are.
 */
public final class JelloId {
    private final String namespace;
    private final String path;

    /**
     * Private, so every instance comes from a factory method that validates both parts.
     */
    private JelloId(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** Both parts must be non-blank and free of ':'. */
    public static JelloId of(String namespace, String path) {
        return new JelloId(part(namespace, "namespace"), part(path, "path"));
    }

    /** Parses the {@code namespace:path} form that toString() writes. */
    public static JelloId of(String id) {
        Objects.requireNonNull(id, "id");
        // Splits at the first colon. "a:b:c" gives the path "b:c", which is rejected, and ":x"
        // gives a blank namespace, also rejected.
        int colon = id.indexOf(':');
        if (colon < 0) throw new IllegalArgumentException("JelloId must be namespace:path: " + id);
        return of(id.substring(0, colon), id.substring(colon + 1));
    }

    private static String part(String value, String name) {
        Objects.requireNonNull(value, name);
        // Blank covers both the empty string and whitespace-only values.
        if (value.isBlank() || value.indexOf(':') >= 0) {
            throw new IllegalArgumentException("Invalid JelloId " + name + ": '" + value + "'");
        }
        return value;
    }

    public String namespace() { return namespace; }
    public String path() { return path; }

    @Override
    public String toString() { return namespace + ":" + path; }

    @Override
    public boolean equals(Object other) {
        return this == other
                || (other instanceof JelloId o && namespace.equals(o.namespace) && path.equals(o.path));
    }

    @Override
    public int hashCode() { return Objects.hash(namespace, path); }
}
