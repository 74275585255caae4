package io.github.ralvalix.remake.event;

import io.github.ralvalix.remake.data.bus.State;

/**
 * An event posted both before and after the thing it reports; {@link #state} tells which.
 */
public class Statable extends Event {
    /**
     * Defaults to PRE; an event posted afterwards has to set its state itself.
     */
    public State state = State.PRE;
}
