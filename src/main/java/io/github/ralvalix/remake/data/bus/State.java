package io.github.ralvalix.remake.data.bus;

/**
 * State of an event
 */
public enum State {
    /**
     * Before the thing happens
     */
    PRE,
    /**
     * After the thing happens
     */
    POST
}
