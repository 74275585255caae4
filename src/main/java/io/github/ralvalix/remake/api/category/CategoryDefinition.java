/*
 * Describes one module category: its owning add-on, id, display name and description, sort order,
 * optional icon, accent colour and whether it shows with no modules. Instances are created only
 * through Builder, whose build hands itself to the private constructor; that constructor checks
 * the owner, id and display name and turns a null description into an empty string. The result
 * implements OwnedRegistration and Identified so a Registry can hold it alongside other owned,
 * identified entries.
 */
package io.github.ralvalix.remake.api.category;

import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.registration.Identified;
import io.github.ralvalix.remake.api.registration.OwnedRegistration;
import io.github.ralvalix.remake.api.registration.Owner;
import io.github.ralvalix.remake.api.render.IconDescriptor;

import java.util.Objects;
import java.util.Optional;

/**
 * A module category grouping.
 */
public final class CategoryDefinition implements OwnedRegistration, Identified {

        private final Owner owner;
        private final JelloId id;
        private final String displayName;
        private final String description;
        private final int order;
        private final IconDescriptor icon;
        private final int accentColor;
        private final boolean showWhenEmpty;

        /**
         * Owner and id are required; a null in either throws NullPointerException naming the
         * missing field.
         */
        private CategoryDefinition(Builder builder) {
                this.owner = Objects.requireNonNull(builder.owner, "owner");
                this.id = Objects.requireNonNull(builder.id, "id");
                // The Builder starts the display name at the id's path, so this throws only when
                // displayName(...) was set to null, empty or whitespace such as "  ".
                if (builder.displayName == null || builder.displayName.isBlank())
                        throw new IllegalArgumentException("Category displayName must not be blank: " + id);
                this.displayName = builder.displayName;
                // Guarantees description() never returns null even after description(null) on the
                // Builder.
                this.description = builder.description == null ? "" : builder.description;
                this.order = builder.order;
                this.icon = builder.icon;
                this.accentColor = builder.accentColor;
                this.showWhenEmpty = builder.showWhenEmpty;
        }

        public static Builder builder(Owner owner, JelloId id) {
                return new Builder(owner, id);
        }

        @Override
        public Owner owner() {
                return owner;
        }

        @Override
        public JelloId id() {
                return id;
        }

        public String displayName() {
                return displayName;
        }

        public String description() {
                return description;
        }

        public int order() {
                return order;
        }

        /**
         * The icon is optional, so an unset or null icon comes back as an empty Optional.
         */
        public Optional<IconDescriptor> icon() {
                return Optional.ofNullable(icon);
        }

        public int accentColor() {
                return accentColor;
        }

        public boolean showWhenEmpty() {
                return showWhenEmpty;
        }

        /**
         * Mutable and not validated until build, so setters may be called in any order and
         * repeated calls keep the last value.
         */
        public static final class Builder {

                private final Owner owner;
                private final JelloId id;
                private String displayName;
                private String description = "";
                /**
                 * Categories that never call order(...) all get 100.
                 */
                private int order = 100;
                private IconDescriptor icon;
                /**
                 * The setter's parameter is named argb; 0 is the value when no colour is set.
                 */
                private int accentColor = 0;
                private boolean showWhenEmpty = false;

                /**
                 * The id's path becomes the default display name, so a category built without
                 * displayName(...) shows its path.
                 */
                private Builder(Owner owner, JelloId id) {
                        this.owner = owner;
                        this.id = id;
                        this.displayName = id.path();
                }

                public Builder displayName(String displayName) {
                        this.displayName = displayName;
                        return this;
                }

                public Builder description(String description) {
                        this.description = description;
                        return this;
                }

                public Builder order(int order) {
                        this.order = order;
                        return this;
                }

                public Builder icon(IconDescriptor icon) {
                        this.icon = icon;
                        return this;
                }

                public Builder accentColor(int argb) {
                        this.accentColor = argb;
                        return this;
                }

                public Builder showWhenEmpty(boolean showWhenEmpty) {
                        this.showWhenEmpty = showWhenEmpty;
                        return this;
                }

                /**
                 * Each call creates a new, independent CategoryDefinition from the Builder's
                 * current values.
                 */
                public CategoryDefinition build() {
                        return new CategoryDefinition(this);
                }
        }
}
