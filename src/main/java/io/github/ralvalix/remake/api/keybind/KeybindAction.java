package io.github.ralvalix.remake.api.keybind;

/** Action invoked while the keybind fires. */
public interface KeybindAction {

    /**
     * TOGGLE or HOLD; both press and release hooks are no-ops by default.
     */
    Trigger trigger();

    default void onPress() {
    }

    default void onRelease() {
    }

    /** How the keybind responds to input. */
    enum Trigger {

        TOGGLE,

        HOLD
    }
}
