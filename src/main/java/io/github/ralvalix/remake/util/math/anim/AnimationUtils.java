package io.github.ralvalix.remake.util.math.anim;

/**
 * A percent that runs over time: BACKWARDS climbs to 1 in duration ms and FORWARDS falls to 0 in
 * reverseDuration ms. The list entries run BACKWARDS to slide in and to show their selection.
 */
public class AnimationUtils {

    public final int duration;
    private final int reverseDuration;
    private Direction direction;
    private long startTime;

    /**
     * Starts at rest at the end of its direction: 0 for FORWARDS, 1 for BACKWARDS.
     */
    public AnimationUtils(int duration, int reverseDuration, Direction direction) {
        this.duration = duration;
        this.reverseDuration = reverseDuration;
        this.direction = direction;
        updateStartTime(1F);
    }

    /**
     * The same direction changes nothing; a new one turns back from the current percent.
     */
    public void changeDirection(Direction direction) {
        if (this.direction == direction) return;
        float percent = calcPercent();
        this.direction = direction;
        updateStartTime(direction == Direction.BACKWARDS ? percent : 1F - percent);
    }

    /**
     * Sets the start so the given fraction of the current run has passed: 1 ends it at once, and
     * -0.25 waits a quarter of its duration before it moves.
     */
    public void updateStartTime(float fraction) {
        startTime = System.currentTimeMillis() - (long) (fraction * runDuration());
    }

    /**
     * Between 0 and 1.
     */
    public float calcPercent() {
        float passed = (System.currentTimeMillis() - startTime) / (float) runDuration();
        float percent = direction == Direction.BACKWARDS ? passed : 1F - passed;
        return Math.max(0F, Math.min(1F, percent));
    }

    private int runDuration() {
        return Math.max(1, direction == Direction.BACKWARDS ? duration : reverseDuration);
    }

    public enum Direction {
        FORWARDS,
        BACKWARDS
    }
}
