/*
 * Checks ColorHelper's arithmetic on packed ARGB ints with worked values.
 */
package io.github.ralvalix.remake.util.math.color;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ColorHelperTest {

    @Test
    void applyAlphaReplacesAlphaAndClamps() {
        // The factor replaces the alpha byte and is clamped to 0 to 1: 0.5 gives 0x80, -1 gives 0,
        // and 2 gives 0xFF. RGB is untouched.
        assertEquals(0x80123456, ColorHelper.applyAlpha(0xFF123456, 0.5F));
        assertEquals(0x00123456, ColorHelper.applyAlpha(0xFF123456, -1F));
        assertEquals(0xFF123456, ColorHelper.applyAlpha(0x00123456, 2F));
    }

    @Test
    void blendWeighsTheFirstColour() {
        // The weight belongs to the first colour: 0.25 × 255 + 0.75 × 0 = 63.75, which is expected
        // as 0x40 (64), so the result is rounded. Alpha is blended too, as weight 1 keeps the
        // first colour's 0x11.
        assertEquals(0xFF404040, ColorHelper.blendColors(0xFFFFFFFF, 0xFF000000, 0.25F));
        assertEquals(0x11223344, ColorHelper.blendColors(0x11223344, 0xFFFFFFFF, 1F));
        assertEquals(0xFFFFFFFF, ColorHelper.blendColors(0x11223344, 0xFFFFFFFF, 0F));
    }

    @Test
    void shiftMovesOneDivisorTowardTheOther() {
        // Each channel moves by (other − this) / divisor: 200 / 2 = 100 (0x64) and 200 / 20 = 10
        // (0x0A).
        assertEquals(0xFF646464, ColorHelper.shiftTowardsOther(0xFF000000, 0xFFC8C8C8, 2));
        assertEquals(0xFF0A0A0A, ColorHelper.shiftTowardsOther(0xFF000000, 0xFFC8C8C8, 20));
    }

    @Test
    void unpackGivesRgbaFractions() {
        // ARGB input comes out as RGBA fractions: red 1, green 0, blue 0x33 / 255 = 0.2, and alpha
        // 128 / 255.
        assertArrayEquals(new float[] {1F, 0F, 0.2F, 128 / 255F}, ColorHelper.unpackColorToRGBA(0x80FF0033), 1e-6F);
    }
}
