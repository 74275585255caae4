/*
 * Tests ScissorUtils.intersect on rectangles given as {x, y, width, height}.
 */
package io.github.ralvalix.remake.util.render;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ScissorUtilsTest {

    @Test
    void nestedClipIsTheOverlapOfBoth() {
        // The two rectangles overlap from x 50 to 100 and from y 20 to 50, giving {50, 20, 50,
        // 30}. Disjoint rectangles are only required to give zero area.
        assertArrayEquals(new int[] {50, 20, 50, 30}, ScissorUtils.intersect(new int[] {0, 0, 100, 50}, new int[] {50, 20, 80, 80}));
        assertArrayEquals(new int[] {10, 10, 5, 5}, ScissorUtils.intersect(new int[] {0, 0, 100, 50}, new int[] {10, 10, 5, 5}));
        int[] apart = ScissorUtils.intersect(new int[] {0, 0, 10, 10}, new int[] {20, 20, 5, 5});
        assertEquals(0, apart[2] * apart[3]);
    }
}
