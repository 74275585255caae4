package io.github.ralvalix.remake.api.module;

/**
 * Lifecycle hooks the host calls on a module. All methods are no-ops by
 * default so a module only overrides what it actually needs.
 */
public interface ModuleLifecycle {

    /** Lifecycle that does nothing; the default for {@link ModuleDefinition} builders. */
    ModuleLifecycle NONE = new ModuleLifecycle() {};

    /**
     * Every hook is empty by default, which is all NONE consists of; override only the hooks a
     * module needs.
     */
    default void onInit() {
    }

    default void onEnable() {
    }

    default void onDisable() {
    }

    default void onTick() {
    }

    default void onShutdown() {
    }
}
