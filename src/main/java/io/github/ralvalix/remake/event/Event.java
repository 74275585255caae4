/*
 * The base event type; call() passes this instance to the shared Client.BUS for dispatch.
 */
package io.github.ralvalix.remake.event;

import io.github.ralvalix.remake.Client;

public class Event {

    public void call() {
        Client.BUS.call(this);
    }

}
