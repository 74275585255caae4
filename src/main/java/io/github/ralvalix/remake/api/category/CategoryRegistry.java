package io.github.ralvalix.remake.api.category;

import io.github.ralvalix.remake.api.registration.Registry;

/**
 * Registry for module categories.
 */
public interface CategoryRegistry extends Registry<CategoryDefinition> {
}
