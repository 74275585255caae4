/*
 * Adds up wall-clock milliseconds while the timer is enabled, folding the time in only when
 * getElapsedTime is read. stop freezes the total, and start restarts the reference point so that
 * paused time is not counted. reset zeroes the total but keeps the enabled flag.
 */
package io.github.ralvalix.remake.util.math.timer;

import lombok.Getter;

public class TogglableTimer {

    private long lastReadTime = 0L, elapsedTime = 0L;
    @Getter private boolean enabled = false;

    public void start() {
        enabled = true;
        lastReadTime = System.currentTimeMillis();
    }

    public void stop() {
        enabled = false;
    }

    public void reset() {
        elapsedTime = 0L;
        lastReadTime = System.currentTimeMillis();
    }

    /**
     * Each read adds the time since the previous read, while a disabled timer returns its total
     * unchanged.
     */
    public long getElapsedTime() {
        if (this.enabled) {
            elapsedTime += System.currentTimeMillis() - lastReadTime;
            lastReadTime = System.currentTimeMillis();
        }
        return elapsedTime;
    }

    public void setElapsedTime(long elapsedTime) {
        this.lastReadTime = System.currentTimeMillis() - elapsedTime;
        this.elapsedTime = elapsedTime;
    }

}
