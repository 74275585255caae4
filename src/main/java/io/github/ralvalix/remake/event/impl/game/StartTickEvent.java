/*
 * Empty Event subclass with no data of its own, so listeners can tell it apart only by its type.
 */
package io.github.ralvalix.remake.event.impl.game;

import io.github.ralvalix.remake.event.Event;

public class StartTickEvent extends Event {
}
