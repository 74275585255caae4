/*
 * Describes a module as an immutable value assembled through a fluent Builder. The builder only
 * collects values, and build() hands itself to the private constructor, which validates and copies
 * them. A definition needs an owner, an id, a non-blank display name, a category and unique
 * setting ids. The settings and aliases lists are copied, so later builder calls do not change a
 * definition that is already built.
 */
package io.github.ralvalix.remake.api.module;

import io.github.ralvalix.remake.api.category.CategoryDefinition;
import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.registration.Identified;
import io.github.ralvalix.remake.api.registration.OwnedRegistration;
import io.github.ralvalix.remake.api.registration.Owner;
import io.github.ralvalix.remake.api.render.IconDescriptor;
import io.github.ralvalix.remake.api.setting.SettingDefinition;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

/**
 * Immutable description of a module. Runtime values (enabled toggle, setting
 * reads) are exposed through a {@link ModuleState}.
 */
public final class ModuleDefinition implements OwnedRegistration, Identified {

    private final Owner owner;
    private final JelloId id;
    private final String displayName;
    private final String description;
    private final JelloId categoryId;
    private final List<SettingDefinition<?>> settings;
    private final ModuleLifecycle lifecycle;
    private final IconDescriptor icon;
    private final boolean defaultEnabled;
    private final boolean showInActiveMods;
    private final List<String> aliases;

    /**
     * A null owner or id throws NullPointerException, and any other invalid input throws
     * IllegalArgumentException whose message names the module id.
     */
    private ModuleDefinition(Builder builder) {
        this.owner = Objects.requireNonNull(builder.owner, "owner");
        this.id = Objects.requireNonNull(builder.id, "id");
        if (builder.displayName == null || builder.displayName.isBlank()) {
            throw new IllegalArgumentException("Module displayName must not be blank: " + builder.id);
        }
        this.displayName = builder.displayName;
        // The builder starts with an empty description, so null only arrives here through
        // description(null), and it becomes the empty string.
        this.description = builder.description == null ? "" : builder.description;
        if (builder.categoryId == null) {
            throw new IllegalArgumentException("Module categoryId must not be null: " + builder.id);
        }
        this.categoryId = builder.categoryId;
        // Duplicates are found through JelloId equality: with settings a, b, a, the third add
        // returns false and construction fails.
        Set<JelloId> seenSettings = new HashSet<>();
        for (SettingDefinition<?> setting : builder.settings) {
            if (!seenSettings.add(setting.id())) {
                throw new IllegalArgumentException(
                        "Duplicate setting id " + setting.id() + " in module " + builder.id);
            }
        }
        // The builder has already dropped null settings, so this copy only freezes the list
        // against later builder changes.
        this.settings = List.copyOf(builder.settings);
        this.lifecycle = Objects.requireNonNullElse(builder.lifecycle, ModuleLifecycle.NONE);
        // The icon may stay null; icon() wraps it in an Optional for callers.
        this.icon = builder.icon;
        this.defaultEnabled = builder.defaultEnabled;
        this.showInActiveMods = builder.showInActiveMods;
        // Blank aliases were already filtered out by the builder, but duplicate aliases are kept
        // as given.
        this.aliases = List.copyOf(builder.aliases);
    }

    public static Builder builder(Owner owner, JelloId id) {
        return new Builder(owner, id);
    }

    @Override public Owner owner() { return owner; }
    @Override public JelloId id() { return id; }
    public String displayName() { return displayName; }
    public String description() { return description; }
    public JelloId categoryId() { return categoryId; }
    public List<SettingDefinition<?>> settings() { return settings; }
    public ModuleLifecycle lifecycle() { return lifecycle; }
    public Optional<IconDescriptor> icon() { return Optional.ofNullable(icon); }
    public boolean defaultEnabled() { return defaultEnabled; }
    public boolean showInActiveMods() { return showInActiveMods; }
    public List<String> aliases() { return aliases; }

    /** Fluent builder for {@link ModuleDefinition}. */
    public static final class Builder {
        private final Owner owner;
        private final JelloId id;
        private String displayName;
        private String description = "";
        private JelloId categoryId;
        private final List<SettingDefinition<?>> settings = new ArrayList<>();
        private ModuleLifecycle lifecycle;
        private IconDescriptor icon;
        /**
         * A new module starts disabled unless defaultEnabled(true) is called.
         */
        private boolean defaultEnabled = false;
        private boolean showInActiveMods = true;
        private final List<String> aliases = new ArrayList<>();

        /**
         * Because id.path() is called here, a null id throws NullPointerException in builder()
         * itself.
         */
        private Builder(Owner owner, JelloId id) {
            this.owner = owner;
            this.id = id;
            // The display name defaults to the id's path, so build() succeeds without
            // displayName() unless it is later set to null or blank.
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

        /**
         * Each call overwrites the category, so the last call wins.
         */
        public Builder category(JelloId categoryId) {
            this.categoryId = categoryId;
            return this;
        }

        /** Convenience overload accepting a {@link CategoryDefinition} handle. */
        public Builder category(CategoryDefinition category) {
            // Only the category's id is kept, so the module refers to its category by id rather
            // than holding the handle.
            this.categoryId = category.id();
            return this;
        }

        /**
         * Null settings are skipped instead of failing, and duplicate ids are accepted here and
         * rejected only by build().
         */
        public Builder setting(SettingDefinition<?> setting) {
            if (setting != null) {
                this.settings.add(setting);
            }
            return this;
        }

        /**
         * Each element is appended through setting(), so nulls in the list are skipped and earlier
         * settings are kept, while a null list throws when iterated.
         */
        public Builder settings(List<SettingDefinition<?>> settings) {
            for (SettingDefinition<?> s : settings) {
                setting(s);
            }
            return this;
        }

        /**
         * Passing null leaves the lifecycle unset, and the constructor then substitutes
         * ModuleLifecycle.NONE.
         */
        public Builder lifecycle(ModuleLifecycle lifecycle) {
            this.lifecycle = lifecycle;
            return this;
        }

        public Builder icon(IconDescriptor icon) {
            this.icon = icon;
            return this;
        }

        public Builder defaultEnabled(boolean defaultEnabled) {
            this.defaultEnabled = defaultEnabled;
            return this;
        }

        public Builder showInActiveMods(boolean showInActiveMods) {
            this.showInActiveMods = showInActiveMods;
            return this;
        }

        public Builder alias(String alias) {
            // Null or blank aliases are dropped, so alias("  ") leaves the list unchanged.
            if (alias != null && !alias.isBlank()) {
                this.aliases.add(alias);
            }
            return this;
        }

        /**
         * Each call validates the builder's current contents and returns a new definition, so the
         * same builder can be built again after more changes.
         */
        public ModuleDefinition build() {
            return new ModuleDefinition(this);
        }
    }
}
