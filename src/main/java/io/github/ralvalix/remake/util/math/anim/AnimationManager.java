/*
 * Produces a float that drifts between random targets. After each wait, whose length in
 * milliseconds comes from nextInt(8000, 10_000), update picks a new target and moves currentValue
 * toward it in steps of 0.02. One timer paces both the wait and the steps, so update must be
 * called repeatedly for the value to change.
 */
package io.github.ralvalix.remake.util.math.anim;

import io.github.ralvalix.remake.util.math.RandomIntGenerator;
import io.github.ralvalix.remake.util.math.timer.TogglableTimer;

import lombok.Getter;

public class AnimationManager {

    @Getter private float currentValue;
    private final RandomIntGenerator random = new RandomIntGenerator();
    private final TogglableTimer timer = new TogglableTimer();

    private long nextInterval;
    private boolean isAnimating = false;
    /**
     * -1 means that no target is set, and update returns early while it holds.
     */
    private float targetValue = -1;

    public AnimationManager()
    {
        timer.start();
        nextInterval = random.nextInt(8000, 10_000);
        currentValue = random.nextFloat();
    }

    public void update() {

        if (timer.getElapsedTime() > nextInterval) {
            nextInterval = random.nextInt(8000, 10_000);
            isAnimating = true;
            // The target's size is 0.75 above the value nextFloat returns, and its sign is flipped
            // whenever nextBoolean is true.
            targetValue = random.nextFloat() + 0.75f;
            if (random.nextBoolean()) {
                targetValue *= -1;
            }
            // Restarting the timer here also resets the count that the step check below reads.
            timer.reset();
        }

        if (isAnimating)
        {
            if (targetValue == -1)
                return;

            // A step happens only when the elapsed reading is a multiple of 10 ms, so the speed
            // depends on when update is called.
            if (timer.getElapsedTime() % 10 == 0)
            {
                if (targetValue > currentValue)
                {
                    currentValue += 0.02f;
                    // This handles overshoot. For example, at 0.99 toward 1.0 the step gives 1.01,
                    // so the value snaps to 1.0 and the animation ends.
                    if (targetValue < currentValue) {
                        currentValue = targetValue;
                        isAnimating = false;
                        targetValue = -1f;
                    }
                }
                else {
                    currentValue -= 0.02f;
                    if (targetValue > currentValue) {
                        currentValue = targetValue;
                        isAnimating = false;
                        targetValue = -1f;
                    }
                }
            }
        }
    }
}
