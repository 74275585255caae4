/*
 * Shared static rotation state: current and previous yaw and pitch, plus two flags, reachable from
 * anywhere without an instance.
 */
package io.github.ralvalix.remake.tracker.impl;

import io.github.ralvalix.remake.tracker.Tracker;
import io.github.ralvalix.remake.util.IMinecraft;

public final class RotationTracker extends Tracker implements IMinecraft {

    public static float yaw, pitch;
    public static float lastYaw, lastPitch;

    public static boolean modifiedByEvent;
    public static boolean renderingGui;
}
