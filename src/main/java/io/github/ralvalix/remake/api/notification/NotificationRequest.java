/*
 * Holds a validated, immutable notification: a type, a non-blank title, a description, a positive
 * duration in milliseconds, and an optional key and icon. The builder stores values without
 * checking them. All validation runs in the private constructor, which only build() calls, so bad
 * input fails at build() rather than at the setter.
 */
package io.github.ralvalix.remake.api.notification;

import io.github.ralvalix.remake.api.render.IconDescriptor;

import java.util.Objects;
import java.util.Optional;

/**
 * An immutable request to show a notification. Duration is always positive.
 */
public final class NotificationRequest {

    private final NotificationType type;
    private final String title;
    private final String description;
    private final long durationMs;
    private final String key;
    private final IconDescriptor icon;

    private NotificationRequest(Builder b) {
        // A null type throws NullPointerException, while a blank title throws
        // IllegalArgumentException, so callers see two exception types.
        this.type = Objects.requireNonNull(b.type, "type");
        if (b.title == null || b.title.isBlank()) {
            throw new IllegalArgumentException("Notification title must not be blank");
        }
        this.title = b.title;
        // builder() overwrites the builder's "" default with whatever description it is given,
        // including null, so null is turned into "" here.
        this.description = Objects.requireNonNullElse(b.description, "");
        // Zero and negative values are both rejected. For example, duration(0) only fails when
        // build() is called.
        if (b.durationMs <= 0) {
            throw new IllegalArgumentException("Notification duration must be positive");
        }
        this.durationMs = b.durationMs;
        this.key = b.key;
        this.icon = b.icon;
    }

    public static Builder builder(NotificationType type, String title, String description) {
        return new Builder(type, title, description);
    }

    public NotificationType type() { return type; }
    public String title() { return title; }
    public String description() { return description; }
    public long durationMs() { return durationMs; }
    /**
     * Key and icon stay null unless their setters are called, and are exposed as empty Optionals.
     */
    public Optional<String> key() { return Optional.ofNullable(key); }
    public Optional<IconDescriptor> icon() { return Optional.ofNullable(icon); }

    public static final class Builder {
        private final NotificationType type;
        private final String title;
        private String description = "";
        /**
         * Used when duration() is never called. At 4000 it passes the positive check.
         */
        private long durationMs = 4000L;
        private String key;
        private IconDescriptor icon;

        private Builder(NotificationType type, String title, String description) {
            this.type = type;
            this.title = title;
            this.description = description;
        }

        public Builder duration(long durationMs) { this.durationMs = durationMs; return this; }
        public Builder key(String key) { this.key = key; return this; }
        public Builder icon(IconDescriptor icon) { this.icon = icon; return this; }
        public NotificationRequest build() { return new NotificationRequest(this); }
    }
}
