/*
 * Receives notification requests through show(NotificationRequest). Each shortcut builds a
 * title-only request of its type with an empty description and the 4000 ms default, then hands it
 * to show. A blank title throws at build(), before show runs.
 */
package io.github.ralvalix.remake.api.notification;

/**
 * Public service surface for showing notifications.
 */
public interface NotificationSink {

    void show(NotificationRequest request);

    default void info(String title) {
        show(NotificationRequest.builder(NotificationType.INFO, title, "").build());
    }

    default void success(String title) {
        show(NotificationRequest.builder(NotificationType.SUCCESS, title, "").build());
    }

    default void warning(String title) {
        show(NotificationRequest.builder(NotificationType.WARNING, title, "").build());
    }

    default void error(String title) {
        show(NotificationRequest.builder(NotificationType.ERROR, title, "").build());
    }
}
