/*
 * Tests the per-owner registry through theme definitions. It checks that an id's namespace must be
 * its owner's, that a duplicate id is refused without replacing the first entry, and that removal
 * by owner leaves other owners' entries in place.
 */
package io.github.ralvalix.remake.api.registration;

import io.github.ralvalix.remake.api.JelloApi;
import io.github.ralvalix.remake.api.error.ApiRuntimeException;
import io.github.ralvalix.remake.api.error.ApiUsageException;
import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.theme.ThemeDefinition;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class SimpleRegistryTest {
    private static final Owner A = JelloApi.owner("moda", "Mod A");
    private static final Owner B = JelloApi.owner("modb", "Mod B");

    /**
     * The path string doubles as the theme's third constructor argument, and the supplier returns
     * null.
     */
    private static ThemeDefinition theme(Owner owner, String ns, String path) {
        return new ThemeDefinition(owner, JelloId.of(ns, path), path, () -> null);
    }

    @Test
    void idNamespaceMustBeTheOwners() {
        SimpleRegistry<ThemeDefinition> registry = new SimpleRegistry<>();
        // Owner A is "moda", so an id in "modb" is refused and nothing is stored.
        assertThrows(ApiUsageException.class, () -> registry.register(theme(A, "modb", "dark")));
        assertTrue(registry.isEmpty());
    }

    @Test
    void duplicateIdIsRejectedAndKeepsTheFirst() {
        SimpleRegistry<ThemeDefinition> registry = new SimpleRegistry<>();
        ThemeDefinition first = registry.register(theme(A, "moda", "dark"));
        assertThrows(ApiUsageException.class, () -> registry.register(theme(A, "moda", "dark")));
        // The refused duplicate left the first registration in place, and lookup returns that same
        // instance.
        assertSame(first, registry.require(JelloId.of("moda", "dark")));
        // Looking up an id that was never registered throws instead of returning null.
        assertThrows(ApiRuntimeException.class, () -> registry.require(JelloId.of("moda", "light")));
    }

    @Test
    void unregisterAllRemovesOnlyThatOwner() {
        SimpleRegistry<ThemeDefinition> registry = new SimpleRegistry<>();
        registry.register(theme(A, "moda", "one"));
        registry.register(theme(A, "moda", "two"));
        ThemeDefinition kept = registry.register(theme(B, "modb", "one"));

        // This owner has a different display name but the same id "moda". It still removes both of
        // A's entries, so ownership does not depend on the display name.
        assertEquals(2, registry.unregisterAll(JelloApi.owner("moda", "Renamed")).size());
        assertEquals(List.of(kept), List.copyOf(registry.all()));
        assertTrue(registry.allOwnedBy(A).isEmpty());
        // Single removal by id reports what it removed through an Optional.
        assertTrue(registry.unregister(JelloId.of("modb", "one")).isPresent());
        assertTrue(registry.allOwnedBy(B).isEmpty());
    }
}
