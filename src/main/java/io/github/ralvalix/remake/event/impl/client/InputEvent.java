package io.github.ralvalix.remake.event.impl.client;

import io.github.ralvalix.remake.event.Event;

import lombok.AllArgsConstructor;

/**
 * The movement input of one tick; listeners may change any field.
 */
@AllArgsConstructor
public class InputEvent extends Event {
    /**
     * The fields are public and mutable, so listeners change them in place.
     */
    public float forward;
    public float strafe;
    public boolean jumping;
    public boolean sneaking;
    public float sneakFactor;
}
