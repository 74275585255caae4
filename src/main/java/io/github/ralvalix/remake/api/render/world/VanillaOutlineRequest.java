package io.github.ralvalix.remake.api.render.world;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.world.entity.Entity;

/**
 * Immutable vanilla-outline bridge request.
 *
 * <p>The bridge delegates to the vanilla glowing state of the entities.
 */
public final class VanillaOutlineRequest {

    private final Set<Entity> entities;

    private VanillaOutlineRequest(Set<Entity> entities) {
        // Wraps the builder's copy, so later builder changes do not show; the set is read-only,
        // but the entities in it are not.
        this.entities = Collections.unmodifiableSet(entities);
    }

    public static Builder builder() {
        return new Builder();
    }

    public Set<Entity> entities() {
        return entities;
    }

    /**
     * Applies vanilla glowing state on the provided entities that are not removed.
     *
     * @return the requested entities.
     */
    public Set<Entity> apply() {
        for (Entity entity : entities) {
            // Removed entities are skipped but stay in the returned set.
            if (entity == null || entity.isRemoved()) continue;

            entity.setGlowingTag(true);
        }
        return entities;
    }

    /**
     * Clears glowing state for the provided entities.
     *
     * @param entities optional entities to clear outline state from.
     */
    public static void clear(Collection<Entity> entities) {
        // Works on any collection, not only a request's own set; null means nothing to clear.
        if (entities == null) return;

        for (Entity entity : entities) {
            if (entity == null || entity.isRemoved()) continue;
            entity.setGlowingTag(false);
        }
    }

    public static final class Builder {
        /**
         * Insertion order is kept and duplicates collapse; add and addAll drop nulls.
         */
        private final Set<Entity> entities = new LinkedHashSet<>();

        public Builder add(Entity entity) {
            if (entity != null) entities.add(entity);
            return this;
        }

        public Builder addAll(Collection<? extends Entity> entities) {
            if (entities == null) return this;
            for (Entity entity : entities) {
                if (entity != null) this.entities.add(entity);
            }
            return this;
        }

        public VanillaOutlineRequest build() {
            // Copied so the builder can keep being used without changing built requests.
            Set<Entity> copy = new LinkedHashSet<>(entities);
            return new VanillaOutlineRequest(copy);
        }
    }
}
