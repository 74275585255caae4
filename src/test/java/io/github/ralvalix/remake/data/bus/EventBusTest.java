/*
 * Tests the annotation-driven event bus. One listener has three handlers: two take Cancellable and
 * one takes Event. The test checks handler order by priority, matching by parameter type,
 * duplicate registration, a handler that throws, and unregistering.
 */
package io.github.ralvalix.remake.data.bus;

import io.github.ralvalix.remake.event.Cancellable;
import io.github.ralvalix.remake.event.Event;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class EventBusTest {
    private final List<String> calls = new ArrayList<>();

    /**
     * Priorities are HIGHEST, default, and LOWEST. The Event handler also runs for a Cancellable,
     * as the assertions show.
     */
    public class Listener {
        @Subscribe(priority = Priority.LOWEST)
        public void last(Event e) { calls.add("lowest"); }

        @Subscribe
        public void throwing(Cancellable e) { calls.add("normal"); throw new IllegalStateException("boom"); }

        @Subscribe(priority = Priority.HIGHEST)
        public void first(Cancellable e) { calls.add("highest"); }
    }

    @Test
    void callsByPriorityAndTypeAndSurvivesAThrowingListener() {
        EventBus bus = new EventBus();
        Listener listener = new Listener();
        bus.register(listener);
        // Registering the same listener twice still runs each handler once per call.
        bus.register(listener);
        bus.call(new Cancellable());
        // The default-priority handler throws, yet the lowest-priority one still runs after it.
        assertEquals(List.of("highest", "normal", "lowest"), calls);

        calls.clear();
        bus.call(new Event());
        // A plain Event reaches only the handler whose parameter is Event.
        assertEquals(List.of("lowest"), calls);

        bus.unregister(listener);
        bus.call(new Cancellable());
        // The list was not cleared, so it still holding only "lowest" means nothing ran after
        // unregistering.
        assertEquals(List.of("lowest"), calls);
    }
}
