/*
 * Event holding a mutable yaw and pitch; the Lombok constructor takes them in that order.
 */
package io.github.ralvalix.remake.event.impl.game.player;

import io.github.ralvalix.remake.event.Event;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class RotateEvent extends Event {
    public float yaw, pitch;
}
