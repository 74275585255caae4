/*
 * Statable subclass that adds no fields or methods, so only its type sets it apart.
 */
package io.github.ralvalix.remake.event.impl.game;

import io.github.ralvalix.remake.event.Statable;

public class RunLoopEvent extends Statable {
}
