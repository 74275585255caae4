package io.github.ralvalix.remake.api.notification;

/**
 * Visual category of a notification.
 */
public enum NotificationType {
    INFO,
    SUCCESS,
    WARNING,
    ERROR,
    /**
     * Only reachable through show(); NotificationSink has no shortcut for it.
     */
    LOADING
}
