package io.github.ralvalix.remake.api.keybind;

/**
 * Immutable value representing the input that triggers a {@link KeybindDefinition}.
 *
 * <p>Either a key code or a mouse button is set; not both at the same time.</p>
 *
 * <p>{@link #UNBOUND} has {@link #keyCode()} and {@link #mouseButton()} of -1
 * and represents "no binding set".</p>
 */
public final class InputBinding {

    /**
     * The only instance with unbound set; both codes are -1, so isKey and isMouse are both false.
     */
    public static final InputBinding UNBOUND = new InputBinding(-1, -1, 0, true);

    private final int keyCode;
    private final int mouseButton;
    private final int modifiers;
    private final boolean unbound;

    /**
     * Private so only the factories build instances, and at most one of keyCode and mouseButton is
     * non-negative.
     */
    private InputBinding(int keyCode, int mouseButton, int modifiers, boolean unbound) {
        this.keyCode = keyCode;
        this.mouseButton = mouseButton;
        this.modifiers = modifiers;
        this.unbound = unbound;
    }

    public static InputBinding key(int keyCode, int modifiers) {
        // -1 marks the unused slot, so negative codes are rejected rather than producing a binding
        // that is neither key nor mouse.
        if (keyCode < 0) {
            throw new IllegalArgumentException("keyCode must be non-negative");
        }
        return new InputBinding(keyCode, -1, modifiers, false);
    }

    public static InputBinding mouse(int mouseButton, int modifiers) {
        if (mouseButton < 0) {
            throw new IllegalArgumentException("mouseButton must be non-negative");
        }
        return new InputBinding(-1, mouseButton, modifiers, false);
    }

    public int keyCode() {
        return keyCode;
    }

    public int mouseButton() {
        return mouseButton;
    }

    public int modifiers() {
        return modifiers;
    }

    public boolean unbound() {
        return unbound;
    }

    /**
     * Decided by the sign of the code, not by the unbound flag.
     */
    public boolean isKey() {
        return keyCode >= 0;
    }

    public boolean isMouse() {
        return mouseButton >= 0;
    }
}
