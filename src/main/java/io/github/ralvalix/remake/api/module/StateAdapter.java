package io.github.ralvalix.remake.api.module;

import io.github.ralvalix.remake.api.setting.SettingHandle;

import java.util.Optional;

/**
 * Translates a {@link ModuleState} into the state object a particular
 * module's logic operates against.
 *
 * <p>Adapters return an {@link Optional} so a state that is not ready
 * can be signalled as empty.</p>
 */
@FunctionalInterface
public interface StateAdapter<S> {

    /** Returns the state snapshot for the given module, or empty if it is not available. */
    Optional<S> snapshot(ModuleState state);

    /** Reads a setting's value, or returns {@code fallback} if the handle is empty. */
    static <T> T value(Optional<SettingHandle<T>> handle, T fallback) {
        // Returns the fallback both for an empty handle and when get() returns null, since map
        // turns a null result into empty.
        return handle.map(SettingHandle::get).orElse(fallback);
    }
}
