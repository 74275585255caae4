package io.github.ralvalix.remake.gui.screen.notifications;

import org.newdawn.slick.opengl.texture.Texture;

/**
 * A toast shown for {@link #duration} milliseconds after it is sent.
 */
public class Notification {
    public final String title;
    public final String description;
    /**
     * Milliseconds. The notification manager drops the notification once this many have passed
     * since createTime.
     */
    public final int duration;
    public final Texture icon;
    /** Set when the notification manager starts showing it. */
    public long createTime;

    public Notification(String title, String description, int duration, Texture icon) {
        this.title = title;
        this.description = description;
        this.duration = duration;
        this.icon = icon;
    }
}
