/*
 * Receives components, one per add call, as a builder creates them.
 */
package io.github.ralvalix.remake.api.component;

@FunctionalInterface
public interface ComponentSink {

        void add(ComponentHandle component);
}
