/*
 * Registers a named UI builder under an owner and id. The constructor validates every field, and
 * build passes the caller's ComponentFactory and ComponentSink straight to the stored Builder
 * callback, which creates components with the factory and adds them to the sink.
 */
package io.github.ralvalix.remake.api.component;

import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.registration.Identified;
import io.github.ralvalix.remake.api.registration.OwnedRegistration;
import io.github.ralvalix.remake.api.registration.Owner;

import java.util.Objects;

/**
 * A provider of simple components.
 */
public final class ComponentProvider implements OwnedRegistration, Identified {
        private final Owner owner;
        private final JelloId id;
        private final String displayName;
        private final Builder builder;

        /**
         * Owner, id and builder must be non-null and displayName non-blank, otherwise construction
         * throws.
         */
        public ComponentProvider(Owner owner, JelloId id, String displayName, Builder builder) {
                this.owner = Objects.requireNonNull(owner, "owner");
                this.id = Objects.requireNonNull(id, "id");
                if (displayName == null || displayName.isBlank())
                        throw new IllegalArgumentException("ComponentProvider displayName must not be blank: " + id);
                this.displayName = displayName;
                this.builder = Objects.requireNonNull(builder, "builder");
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

        /**
         * Runs the callback on every call, so each call produces a fresh set of components.
         */
        public void build(ComponentFactory factory, ComponentSink sink) {
                builder.build(factory, sink);
        }

        @FunctionalInterface
        public interface Builder {
                void build(ComponentFactory factory, ComponentSink sink);
        }
}
