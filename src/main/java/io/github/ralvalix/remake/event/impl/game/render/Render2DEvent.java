package io.github.ralvalix.remake.event.impl.game.render;

import io.github.ralvalix.remake.event.Event;

import lombok.AllArgsConstructor;

/**
 * Posted once a frame while the client's 2D layer is drawn, in GUI-scaled coordinates.
 */
@AllArgsConstructor
public class Render2DEvent extends Event {
    /**
     * The fraction of the way to the next tick, used for interpolating positions.
     */
    public final float partialTicks;
    public final long nanoTime;
    /** True for a pass drawn after the main 2D layer; LegacyFrameRenderer draws the main one. */
    public final boolean post;
}
