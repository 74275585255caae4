package io.github.ralvalix.remake.data.bus;

/**
 * Listener priorities, from lowest to highest.
 *
 * @see Subscribe#priority()
 */
public enum Priority {
    /**
     * Keep constants ordered lowest to highest as documented above. Reordering changes what each
     * level means.
     */
    LOWEST,
    LOW,
    /**
     * Default priority of {@link Subscribe}.
     */
    NORMAL,
    HIGH,
    HIGHEST
}
