/*
 * Event with an immutable float tickDelta and long startTime, both set through the Lombok
 * constructor.
 */
package io.github.ralvalix.remake.event.impl.game.render;

import io.github.ralvalix.remake.event.Event;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class RenderLevelEvent extends Event {
    public final float tickDelta;
    public final long startTime;
}
