/*
 * Tests VecUtils.interpolate, an easing curve that takes a time and four shape numbers.
 */
package io.github.ralvalix.remake.util.math.vec;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class VecUtilsTest {

    @Test
    void curveMeetsItsEndsRisesAndEasesOut() {
        // Times outside 0 to 1 clamp to the curve's ends. With shape numbers 0, 0, 1, 1 the curve
        // is a straight line, so 0.001 maps to 0.001.
        assertEquals(0F, VecUtils.interpolate(-1F, 0.51F, 0.82F, 0.0, 0.99F));
        assertEquals(1F, VecUtils.interpolate(2F, 0.51F, 0.82F, 0.0, 0.99F));
        assertEquals(0.001F, VecUtils.interpolate(0.001F, 0, 0, 1, 1), 1e-4F);
        float last = 0F;
        // Over 99 steps the curve rises strictly and never passes 1. At 0.3 it is already past
        // 0.6, so it rises fast and eases out.
        for (int i = 1; i < 100; i++) {
            float y = VecUtils.interpolate(i / 100F, 0.51F, 0.82F, 0.0, 0.99F);
            assertTrue(y > last && y <= 1F);
            last = y;
        }
        assertTrue(VecUtils.interpolate(0.3F, 0.51F, 0.82F, 0.0, 0.99F) > 0.6F);
    }
}
