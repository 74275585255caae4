package io.github.ralvalix.remake.setting;

/**
 * Listener notified when a typed setting changes.
 *
 * @param <T> setting payload type
 */
@FunctionalInterface
public interface ChangeListener<T> {
    /**
     * Only the setting is passed; read the current value from it.
     */
    void onSettingChanged(Setting<T> setting);
}
