package io.github.ralvalix.remake.api.registration;

import io.github.ralvalix.remake.api.id.JelloId;

import java.util.Objects;

/**
 * The identity of a registering mod, carried by every public registration
 * so the owner-rule can be enforced generically.
 */
public final class Owner {
    
    private final JelloId id;
    private final String displayName;
    
    public Owner(JelloId id, String displayName) {
        if (id == null) throw new IllegalArgumentException("Owner id must not be null");
        if (displayName == null || displayName.isBlank()) {
            throw new IllegalArgumentException("Owner displayName must not be blank");
        }
        this.id = id;
        this.displayName = displayName;
    }
    
    public JelloId id() { return id; }
    public String displayName() { return displayName; }
    
    /** The namespace of the owning mod — registration ids may only use their own owner's namespace. */
    public String namespace() { return id.namespace(); }
    
    /**
     * Renders as the display name followed by the id in parentheses.
     */
    @Override
    public String toString() { return displayName + " (" + id + ")"; }
    
    @Override
    public boolean equals(Object other) {
        // Identity is the id alone; displayName is ignored. Two Owner objects with the same id
        // share one byOwner list, and unregisterAll on either removes both.
        return this == other || (other instanceof Owner o && id.equals(o.id));
    }
    
    @Override
    public int hashCode() { return Objects.hash(id); }
}
