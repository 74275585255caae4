/*
 * An event carrying an offset that Lombok gives a getter and a setter; it starts at 99.
 */
package io.github.ralvalix.remake.event.impl.client;

import io.github.ralvalix.remake.event.Event;

import lombok.Getter;
import lombok.Setter;

public class RenderClient2DEvent extends Event {

    @Getter
    @Setter
    private int offset = 99;

    /**
     * Adds to the current offset rather than replacing it. For example, starting from 99,
     * increment(12) leaves 111, and a negative argument lowers the offset.
     */
    public void increment(int offset){
        this.offset += offset;
    }
}
