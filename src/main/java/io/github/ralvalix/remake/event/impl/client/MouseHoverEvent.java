/*
 * A cancellable event holding one button int, set through the Lombok-generated constructor.
 */
package io.github.ralvalix.remake.event.impl.client;

import io.github.ralvalix.remake.event.Cancellable;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class MouseHoverEvent extends Cancellable {
    public final int button;
}
