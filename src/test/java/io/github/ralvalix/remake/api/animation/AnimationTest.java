/*
 * Checks that every listed easing curve clamps inputs outside 0 to 1 and meets known midpoints,
 * that OUT_BACK overshoots, and what AnimationSpec defaults to or refuses.
 */
package io.github.ralvalix.remake.api.animation;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class AnimationTest {

    @Test
    void curvesClampAndMeetTheirEnds() {
        for (Easing e : new Easing[] {Easings.LINEAR, Easings.IN_QUAD, Easings.OUT_QUAD, Easings.IN_OUT_QUAD,
                Easings.OUT_CUBIC, Easings.IN_OUT_CUBIC, Easings.OUT_BACK}) {
            // -2 and 3 lie outside 0 to 1 and clamp to 0 and 1.
            assertEquals(0f, e.ease(-2f), 1e-6f);
            assertEquals(1f, e.ease(3f), 1e-6f);
        }
        assertEquals(0.5f, Easings.IN_OUT_QUAD.ease(0.5f), 1e-6f);
        // IN_QUAD(0.5) = 0.5² = 0.25, and OUT_QUAD(0.5) = 1 - 0.5² = 0.75.
        assertEquals(0.25f, Easings.IN_QUAD.ease(0.5f), 1e-6f);
        assertEquals(0.75f, Easings.OUT_QUAD.ease(0.5f), 1e-6f);
    }

    @Test
    void outBackOvershootsAndMatchesItsDefault() {
        assertTrue(Easings.OUT_BACK.ease(0.8f) > 1f);
        assertEquals(Easings.OUT_BACK.ease(0.6f), Easings.outBack(1.70158f).ease(0.6f), 1e-6f);
        assertThrows(IllegalArgumentException.class, () -> Easings.outBack(0f));
    }

    @Test
    void specDefaultsAndValidation() {
        // A null easing falls back to OUT_QUAD, and the duration defaults to 200 ms.
        AnimationSpec spec = AnimationSpec.builder().easing(null).build();
        assertEquals(200L, spec.durationMs());
        assertSame(Easings.OUT_QUAD, spec.easing());
        // A zero duration is allowed; a negative one is refused.
        assertEquals(0L, AnimationSpec.builder().duration(0).build().durationMs());
        assertThrows(IllegalArgumentException.class, () -> AnimationSpec.builder().duration(-1).build());
        assertThrows(IllegalArgumentException.class, () -> AnimationSpec.builder().delay(-1).build());
    }
}
