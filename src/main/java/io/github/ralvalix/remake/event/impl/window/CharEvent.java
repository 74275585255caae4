/*
 * Cancellable event with an immutable window pointer, codepoint and modifier bits, passed in that
 * order.
 */
package io.github.ralvalix.remake.event.impl.window;

import io.github.ralvalix.remake.event.Cancellable;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class CharEvent extends Cancellable {
    public final long windowPointer;
    public final int codepoint;
    public final int modifiers;
}
