/*
 * Getter and setter for a timer speed, implemented by the object that IMinecraft casts the delta
 * tracker to.
 */
package io.github.ralvalix.remake.util.client;

public interface TimerSpeedAccess {

    float getTimerSpeed();

    void setTimerSpeed(final float timerSpeed);
}
