package io.github.ralvalix.remake.api.module;

import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.setting.SettingDefinition;
import io.github.ralvalix.remake.api.setting.SettingHandle;

import java.util.Collection;
import java.util.Optional;

/**
 * Mutable runtime handle to a module: enabled toggle, keybind and setting values.
 */
public interface ModuleState {

    ModuleDefinition definition();

    boolean isEnabled();

    void setEnabled(boolean enabled);

    /**
     * Reads then writes through setEnabled, so any behaviour added in setEnabled also applies to
     * toggle.
     */
    default void toggle() {
        setEnabled(!isEnabled());
    }

    Optional<JelloId> keybindId();

    void bindKeybind(JelloId keybindId);

    /** Returns the live setting handle for the setting id, or empty if absent. */
    <T> Optional<SettingHandle<T>> setting(JelloId settingId);

    /** Setting lookup typed by the caller; the type is not checked. */
    default <T> Optional<SettingHandle<T>> setting(JelloId settingId, Class<T> type) {
        // The Class argument only drives type inference; a mismatched type surfaces later as a
        // ClassCastException at the caller's use of the value.
        return this.<T>setting(settingId);
    }

    Collection<SettingHandle<?>> settings();

    /** Convenience typed lookup keyed off the definition's declared type. */
    default <T> Optional<SettingHandle<T>> setting(SettingDefinition<T> definition) {
        // Looks up by the definition's id alone; the declared type is not compared with the stored
        // handle.
        return this.<T>setting(definition.id());
    }
}
