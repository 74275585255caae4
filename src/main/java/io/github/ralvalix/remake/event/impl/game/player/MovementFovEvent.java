/*
 * Event holding one mutable float speed, which is set through the Lombok all-arguments
 * constructor.
 */
package io.github.ralvalix.remake.event.impl.game.player;

import io.github.ralvalix.remake.event.Event;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class MovementFovEvent extends Event {
    public float speed;
}
