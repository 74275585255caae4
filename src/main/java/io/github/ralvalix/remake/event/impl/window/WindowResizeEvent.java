package io.github.ralvalix.remake.event.impl.window;

import io.github.ralvalix.remake.event.Event;

/**
 * Event posted whenever the window is resized. Says nothing about the
 * new dimensions, as those can be obtained through the window itself.
 */
public class WindowResizeEvent extends Event {

}
