/*
 * A plain event with no fields, signalled by its type alone.
 */
package io.github.ralvalix.remake.event.impl.client;

import io.github.ralvalix.remake.event.Event;

public class ActionEvent extends Event {
}
