/*
 * Stores category definitions and mirrors each change into the runtime's bridge: registration
 * writes to the base registry and then bridges, while removals bridge only the entries the base
 * registry actually returned.
 */
package io.github.ralvalix.remake.internal.api;

import io.github.ralvalix.remake.api.category.CategoryDefinition;
import io.github.ralvalix.remake.api.category.CategoryRegistry;
import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.registration.Owner;
import io.github.ralvalix.remake.api.registration.SimpleRegistry;

import java.util.Collection;
import java.util.Optional;

/** The core-owned {@link CategoryRegistry}. Every accepted registration or removal is mirrored into
 *  the runtime's category bridge; a registration whose bridge call fails is rolled back. */
final class CategoryRegistryImpl extends SimpleRegistry<CategoryDefinition> implements CategoryRegistry {

    /**
     * The bridge target shared by register, unregister and unregisterAll.
     */
    private final JelloApiRuntime runtime;

    CategoryRegistryImpl(JelloApiRuntime runtime) {
        this.runtime = runtime;
    }

    @Override
    public CategoryDefinition register(CategoryDefinition value) {
        super.register(value);
        try {
            runtime.registerCategoryBridge(value);
            return value;
        } catch (RuntimeException | Error failure) {
            // Both unchecked kinds are caught so the just-stored entry is removed by id before the
            // same failure is rethrown.
            super.unregister(value.id());
            throw failure;
        }
    }

    @Override
    public Optional<CategoryDefinition> unregister(JelloId id) {
        Optional<CategoryDefinition> removed = super.unregister(id);
        // An unknown id yields an empty Optional, so the bridge is not called.
        removed.ifPresent(def -> runtime.removeCategoryBridge(id));
        return removed;
    }

    @Override
    public Collection<CategoryDefinition> unregisterAll(Owner owner) {
        Collection<CategoryDefinition> removed = super.unregisterAll(owner);
        // An owner with no entries gives an empty collection and no bridge calls.
        for (CategoryDefinition def : removed) {
            runtime.removeCategoryBridge(def.id());
        }
        return removed;
    }
}
