// Stand-in for Mojang's com.mojang.blaze3d.platform.FramerateLimitTracker (no registry serves it).
package com.mojang.blaze3d.platform;

public class FramerateLimitTracker {
    private final int framerateLimit;

    public FramerateLimitTracker(int framerateLimit) {
        this.framerateLimit = framerateLimit;
    }

    /**
     * This always returns the limit it was built with; Minecraft's tracker gives a lower limit in
     * some states, such as a minimized window.
     */
    public int getFramerateLimit() {
        return framerateLimit;
    }
}
