/*
 * Keeps a shared registry of module categories keyed by lowercased id, in registration order, with
 * every registry access synchronized on the class. The built-in categories are added during class
 * initialization, and runtime callers add more through the public register method, which
 * normalizes the id and is refused after freeze. Lookup, equality and hashing all ignore id case.
 */
package io.github.ralvalix.remake.module;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Represents a category that modules belong to.
 * <p>
 * Categories are registry-backed and can be extended at runtime.
 */
public final class Category {

    /**
     * These fields must stay above the built-in constants: static initializers run in textual
     * order, so register would otherwise see a null map or logger. The LinkedHashMap lets all()
     * return built-ins in declared order.
     */
    private static final Logger LOGGER = LogManager.getLogger("Sigma");
    private static final Map<String, Category> REGISTERED = new LinkedHashMap<>();
    private static volatile boolean frozen = false;

    // Built-in categories, registered at class load
    public static final Category RENDER = register("jello:render", "Render", 0);
    public static final Category PLAYER = register("jello:player", "Player", 1);
    public static final Category COMBAT = register("jello:combat", "Combat", 2);
    public static final Category WORLD = register("jello:world", "World", 3);
    public static final Category MISC = register("jello:misc", "Misc", 4);
    public static final Category EXPLOIT = register("jello:exploit", "Exploit", 5);
    public static final Category MOVEMENT = register("jello:movement", "Movement", 6);
    public static final Category GUI = register("jello:gui", "Gui", 7);
    public static final Category ITEM = register("jello:item", "Item", 8);

    public final String id;
    public final String name;
    public final int order;

    private Category(String id, String name, int order) {
        this.id = Objects.requireNonNull(id, "category id").intern();
        this.name = name;
        this.order = order;
    }

    // ---- Registry ----

    private static synchronized Category registerInternal(String id, String name, int order) {
        // Lowercasing with Locale.ROOT keeps keys independent of the default locale, so
        // "Jello:Render" collides with "jello:render" and is rejected.
        String key = id.toLowerCase(Locale.ROOT);
        if (REGISTERED.containsKey(key)) {
            throw new IllegalArgumentException("Category id already registered: " + id);
        }
        Category category = new Category(id, name, order);
        REGISTERED.put(key, category);
        return category;
    }

    /**
     * Built-in registration skips normalization and the frozen check, and never throws during
     * class initialization. On failure it logs and returns a category that is not in the registry,
     * so byId and all() do not list it.
     */
    private static Category register(String id, String name, int order) {
        try {
            return registerInternal(id, name, order);
        } catch (RuntimeException e) {
            LOGGER.error("Failed to register built-in category {}", id, e);
            return new Category(id, name, order);
        }
    }

    /**
     * Register a category at runtime.
     *
     * @throws IllegalArgumentException if the id is already registered
     * @throws IllegalStateException    if registration is frozen
     */
    public static synchronized Category register(String id, String name, int order, String ownerId) {
        String normalizedId = normalizeId(id);
        String key = normalizedId.toLowerCase(Locale.ROOT);
        // The duplicate check runs first, so a duplicate id on a frozen registry raises
        // IllegalArgumentException, not IllegalStateException.
        if (REGISTERED.containsKey(key)) {
            throw new IllegalArgumentException("Category id already registered: " + normalizedId);
        }
        if (frozen) {
            throw new IllegalStateException("Category registration is frozen: " + normalizedId);
        }

        Category category = new Category(normalizedId, name, order);
        REGISTERED.put(key, category);
        return category;
    }

    /**
     * Unregister a category by id (case-insensitive).
     */
    public static synchronized void unregister(String id) {
        if (id == null) {
            return;
        }
        // The id is lowercased but not normalized, so "render" does not remove "jello:render".
        // Unknown ids are ignored.
        String key = id.toLowerCase(Locale.ROOT);
        REGISTERED.remove(key);
    }

    /**
     * Look up a category by normalized id (case-insensitive).
     */
    public static Category byId(String id) {
        if (id == null) {
            return null;
        }
        // For " Fast Place " this yields "jello:Fast_Place", which is looked up under
        // "jello:fast_place".
        String normalized = normalizeId(id);
        synchronized (Category.class) {
            Category found = REGISTERED.get(normalized.toLowerCase(Locale.ROOT));
            if (found != null) {
                return found;
            }
            // Fallback: if no namespace given, check "jello:" prefix
            if (!normalized.contains(":")) {
                String jelloKey = "jello:" + normalized;
                return REGISTERED.get(jelloKey.toLowerCase(Locale.ROOT));
            }
            return null;
        }
    }

    /**
     * Return all registered categories in registration order.
     */
    public static synchronized Collection<Category> all() {
        // The copy is a snapshot: later register or unregister calls do not change it, and it can
        // be iterated outside the lock.
        return Collections.unmodifiableCollection(new ArrayList<>(REGISTERED.values()));
    }

    /**
     * Freeze category registration.
     */
    public static synchronized void freeze() {
        // Nothing resets the flag, so freezing is one-way.
        frozen = true;
    }

    /**
     * Whether the category registry is frozen.
     */
    public static synchronized boolean isFrozen() {
        return frozen;
    }

    // ---- Internal ----

    private static String normalizeId(String id) {
        // Trimming comes first, so edge whitespace is dropped rather than turned into underscores;
        // an inner run such as "a  b" becomes "a_b".
        String trimmed = id.trim().replaceAll("\\s+", "_");
        if (!trimmed.contains(":")) {
            return "jello:" + trimmed;
        }
        return trimmed;
    }

    // ---- Object overrides ----

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Category)) {
            return false;
        }
        Category other = (Category) o;
        // This matches the case-insensitive registry keys, and hashCode lowercases the same way to
        // stay consistent with it.
        return this.id.equalsIgnoreCase(other.id);
    }

    @Override
    public int hashCode() {
        return id.toLowerCase(Locale.ROOT).hashCode();
    }

    @Override
    public String toString() {
        // This is the display name, stored as given without a null check.
        return name;
    }
}
