/*
 * Tests AnimationUtils, a percentage that runs over time in a given direction. updateStartTime
 * moves its start so that calcPercent reads a chosen point, clamped to the range 0 to 1.
 */
package io.github.ralvalix.remake.util.math.anim;

import io.github.ralvalix.remake.util.math.anim.AnimationUtils.Direction;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class AnimationUtilsTest {

    @Test
    void startsAtRestAndRunsEachWayOverItsDuration() {
        AnimationUtils anim = new AnimationUtils(100_000, 200_000, Direction.FORWARDS);
        // A new forwards animation reads 0, and a new backwards one reads 1, as the last line
        // checks.
        assertEquals(0F, anim.calcPercent());
        anim.changeDirection(Direction.BACKWARDS);
        // Under BACKWARDS, updateStartTime(p) makes calcPercent read p, clamped to 0 to 1, so -0.5
        // reads 0. Under FORWARDS, the same 0.25 reads 0.75.
        anim.updateStartTime(0.25F);
        assertEquals(0.25F, anim.calcPercent(), 0.01F);
        anim.updateStartTime(-0.5F);
        assertEquals(0F, anim.calcPercent());
        anim.updateStartTime(1F);
        assertEquals(1F, anim.calcPercent());
        anim.changeDirection(Direction.FORWARDS);
        anim.updateStartTime(0.25F);
        assertEquals(0.75F, anim.calcPercent(), 0.01F);
        assertEquals(1F, new AnimationUtils(10, 10, Direction.BACKWARDS).calcPercent());
    }

    @Test
    void changingDirectionKeepsThePercent() {
        AnimationUtils anim = new AnimationUtils(100_000, 200_000, Direction.BACKWARDS);
        anim.updateStartTime(0.4F);
        // Switching direction at 0.4 keeps 0.4, and switching to the direction already set changes
        // nothing.
        anim.changeDirection(Direction.FORWARDS);
        assertEquals(0.4F, anim.calcPercent(), 0.01F);
        anim.changeDirection(Direction.BACKWARDS);
        anim.changeDirection(Direction.BACKWARDS);
        assertEquals(0.4F, anim.calcPercent(), 0.01F);
    }
}
