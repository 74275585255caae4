/*
 * Turns API notification requests into client Notifications, with an icon chosen from the request
 * type, and sends them to the client's notification manager. A null request is ignored, and any
 * failure while building or sending is logged instead of thrown.
 */
package io.github.ralvalix.remake.internal.api;

import io.github.ralvalix.remake.Client;
import io.github.ralvalix.remake.api.notification.NotificationRequest;
import io.github.ralvalix.remake.api.notification.NotificationSink;
import io.github.ralvalix.remake.api.notification.NotificationType;
import io.github.ralvalix.remake.gui.screen.notifications.Notification;
import io.github.ralvalix.remake.util.render.image.Resources;

import org.newdawn.slick.opengl.texture.Texture;

final class NotificationSinkImpl implements NotificationSink {

    @Override
    public void show(NotificationRequest request) {
        if (request == null) {
            return;
        }
        try {
            Texture icon = iconFor(request.type());
            // The long duration is narrowed to int with a plain cast, so values beyond int range
            // wrap; for example, 3000000000 ms becomes a negative number.
            Notification notification = new Notification(
                    request.title(),
                    request.description(),
                    (int) request.durationMs(),
                    icon
            );
            Client.INSTANCE.notificationManager.send(notification);
        } catch (Throwable t) {
            Client.LOGGER.error("[JelloUI] Failed to show notification '{}'", request.title(), t);
        }
    }

    private static Texture iconFor(NotificationType type) {
        // A switch expression with one case per type; a null type throws before any case is
        // matched.
        return switch (type) {
            case INFO -> Resources.INFO_ICON;
            case SUCCESS -> Resources.DONE_ICON;
            case WARNING -> Resources.ALERT_ICON;
            case ERROR -> Resources.CANCEL_ICON;
            case LOADING -> Resources.LOADING_INDICATOR;
        };
    }
}
