/*
 * An event with no data of its own, signalled by its type alone.
 */
package io.github.ralvalix.remake.event.impl;

import io.github.ralvalix.remake.event.Event;

public class OpenScreenEvent extends Event {
}
