/*
 * An event whose public cancelled flag starts false; cancel() sets it true, and nothing here
 * resets it.
 */
package io.github.ralvalix.remake.event;

public class Cancellable extends Event {

    public boolean cancelled = false;

    public void cancel() {
        this.cancelled = true;
    }
}
