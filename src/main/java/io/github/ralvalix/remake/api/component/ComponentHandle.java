package io.github.ralvalix.remake.api.component;

/**
 * A primitive component added in a {@code ComponentProvider.Builder}.
 */
public interface ComponentHandle {

        /**
         * Returns the {@code ComponentSpec} of this component.
         *
         * @return the layout described by the component
         */
        ComponentSpec spec();
}
