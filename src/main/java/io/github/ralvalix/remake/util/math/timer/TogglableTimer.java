package io.github.ralvalix.remake.util.math.timer;

import lombok.Getter;

/**
 * A millisecond stopwatch that only counts while it is enabled.
 */
public class TogglableTimer {

    private long systemCurrentTime = 0L, currentTime = 0L;
    @Getter private boolean enabled = false;

    /**
     * Resets the reference time, so any time spent stopped is not counted.
     */
    public void start() {
        enabled = true;
        systemCurrentTime = System.currentTimeMillis();
    }

    public void stop() {
        enabled = false;
    }

    public void reset() {
        currentTime = 0L;
        systemCurrentTime = System.currentTimeMillis();
    }

    /**
     * Adds the wall time since the last read; while stopped, returns a frozen value.
     */
    public long getElapsedTime() {
        if (this.enabled) {
            currentTime += System.currentTimeMillis() - systemCurrentTime;
            systemCurrentTime = System.currentTimeMillis();
        }
        return currentTime;
    }

    /**
     * Takes effect whether or not the timer is running.
     */
    public void setElapsedTime(long elapsedTime) {
        this.systemCurrentTime = System.currentTimeMillis() - elapsedTime;
        this.currentTime = elapsedTime;
    }

}
