/*
 * Cancellable event with one final boolean, post, passed in through the Lombok constructor.
 */
package io.github.ralvalix.remake.event.impl.game.render;

import io.github.ralvalix.remake.event.Cancellable;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class RenderScoreboardEvent extends Cancellable {
    public final boolean post;
}
