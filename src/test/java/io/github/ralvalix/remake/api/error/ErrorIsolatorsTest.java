/*
 * Tests the static error-reporting hooks. Each test swaps the shared handler for one that records
 * reports, then checks three things: isolate reports and rethrows, swallow reports and returns,
 * and a throwing handler is contained. The handler is global state, so each test instance keeps
 * the handler that was in place and puts it back afterwards.
 */
package io.github.ralvalix.remake.api.error;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ErrorIsolatorsTest {
    /**
     * Read when the test instance is built, before any test has swapped the handler, so restore
     * can put it back.
     */
    private final ApiErrorHandler original = ErrorIsolators.handler();
    private final List<String> reports = new ArrayList<>();

    private void record() {
        // Each report becomes "source/owner message: cause message", e.g. "module/mymod enable:
        // boom".
        ErrorIsolators.setHandler((source, owner, message, t) -> reports.add(source + "/" + owner + " " + message + ": " + t.getMessage()));
    }

    @AfterEach
    void restore() {
        ErrorIsolators.setHandler(original);
    }

    @Test
    void isolateReportsTheOriginalAndRethrowsWrapped() {
        record();
        IllegalStateException boom = new IllegalStateException("boom");
        ApiRuntimeException e = assertThrows(ApiRuntimeException.class,
                () -> ErrorIsolators.isolate("module", "mymod", "enable", () -> { throw boom; }));
        // The wrapper keeps the thrown exception itself as its cause, not a copy.
        assertSame(boom, e.getCause());
        assertEquals(List.of("module/mymod enable: boom"), reports);
        // With nothing thrown, isolate hands back the supplier's value and adds no report.
        assertEquals("ok", ErrorIsolators.isolate("module", "mymod", "x", () -> "ok"));
    }

    @Test
    void swallowReportsAndReturns() {
        record();
        ErrorIsolators.swallow("hud", null, "render", () -> { throw new RuntimeException("bad"); });
        // A null owner still reaches the handler; string concatenation prints it as "null".
        assertEquals(List.of("hud/null render: bad"), reports);
    }

    @Test
    void aThrowingHandlerDoesNotEscapeAndNullIsRefused() {
        ErrorIsolators.setHandler((s, o, m, t) -> { throw new RuntimeException("handler"); });
        // The handler's own exception must stay inside report.
        assertDoesNotThrow(() -> ErrorIsolators.report("x", "y", "z", new RuntimeException("orig")));
        assertThrows(ApiUsageException.class, () -> ErrorIsolators.setHandler(null));
    }
}
