/*
 * Collects sent notifications in send order, stamps each with its send time, and draws the
 * unexpired ones each HUD frame as panels stacked down from the top-right corner. active both
 * prunes expired entries and hands back a copy, so the render loop draws from a snapshot while
 * send can still add entries under the lock.
 */
package io.github.ralvalix.remake.manager.impl;

import io.github.ralvalix.remake.data.bus.Subscribe;
import io.github.ralvalix.remake.event.impl.game.render.RenderHudEvent;
import io.github.ralvalix.remake.gui.screen.notifications.Notification;
import io.github.ralvalix.remake.util.IMinecraft;
import io.github.ralvalix.remake.util.math.color.ClientColors;
import io.github.ralvalix.remake.util.render.RenderUtils;
import io.github.ralvalix.remake.util.render.font.FontUtils;

import org.lwjgl.opengl.GL11;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows sent notifications as toasts stacked in the top-right corner, each for its duration.
 */
public class NotificationManager implements IMinecraft {
    private static final int WIDTH = 240;
    private static final int HEIGHT = 64;
    private static final int MARGIN = 10;

    private final List<Notification> notifications = new ArrayList<>();

    public synchronized void send(Notification notification) {
        // Sending the same object again overwrites the stamp, which restarts its time.
        notification.createTime = System.currentTimeMillis();
        notifications.add(notification);
    }

    /** The notifications still within their duration; expired ones are dropped. */
    public synchronized List<Notification> active() {
        long now = System.currentTimeMillis();
        // A 3000 ms notification sent at time 1000 is kept while now is below 4000 and dropped
        // from 4000 on; a duration of 0 or less is dropped on the next call.
        notifications.removeIf(n -> now - n.createTime >= n.duration);
        return List.copyOf(notifications);
    }

    @Subscribe
    public void onRenderHud(RenderHudEvent event) {
        List<Notification> shown = active();
        if (shown.isEmpty()) return;
        // Drawn in framebuffer pixels, like the client's screens.
        float scale = client.getWindow().getGuiScale();
        GL11.glPushMatrix();
        // Without a positive scale there is no divisor, so the matrix is left unscaled.
        if (scale > 0.0F) GL11.glScalef(1.0F / scale, 1.0F / scale, 1.0F);
        // For a 1920-pixel-wide window this is 1920 - 240 - 10 = 1670.
        int x = client.getWindow().getScreenWidth() - WIDTH - MARGIN;
        int y = MARGIN;
        for (Notification n : shown) {
            RenderUtils.drawFloatingPanel(x, y, WIDTH, HEIGHT, ClientColors.LIGHT_GREYISH_BLUE.getColor());
            int textX = x + MARGIN;
            if (n.icon != null) {
                // The 32-pixel icon is centred vertically: (64 - 32) / 2 = 16 pixels below the
                // panel top.
                RenderUtils.drawImage(x + MARGIN, y + (HEIGHT - 32) / 2F, 32, 32, n.icon);
                textX += 32 + MARGIN;
            }
            RenderUtils.drawString(FontUtils.HELVETICA_LIGHT_18, textX, y + 10, n.title, ClientColors.DEEP_TEAL.getColor());
            RenderUtils.drawString(FontUtils.HELVETICA_LIGHT_14, textX, y + 36, n.description, ClientColors.MID_GREY.getColor());
            // Each following toast starts 74 pixels lower, the panel height plus one margin.
            y += HEIGHT + MARGIN;
        }
        // Popping the matrix pushed above keeps the scale from leaking into later HUD drawing.
        GL11.glPopMatrix();
    }
}
