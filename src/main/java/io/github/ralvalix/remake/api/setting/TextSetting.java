/*
 * Declares a single-line string setting with a maximum length, a password flag, placeholder text
 * and an optional regular expression, built through a fluent Builder. isValid applies the null,
 * length and pattern rules in that order, while the constructor requires only a positive maximum
 * length.
 */
package io.github.ralvalix.remake.api.setting;

import io.github.ralvalix.remake.api.id.JelloId;

import java.util.Objects;
import java.util.function.Predicate;
import java.util.regex.Pattern;

/**
 * A bounded single-line text input setting.
 */
public final class TextSetting extends SettingDefinition<String> {

   private final int maxLength;
   private final boolean password;
   private final String placeholder;
   private final Pattern validation;

   private TextSetting(Builder b) {
      super(b.id, b.displayName, b.description, SettingType.TEXT, b.defaultValue, b.visible);
      // A zero or negative maxLength is refused; the builder starts at 256.
      if (b.maxLength <= 0) {
         throw new IllegalArgumentException("TextSetting maxLength must be positive: " + b.id);
      }
      this.maxLength = b.maxLength;
      this.password = b.password;
      this.placeholder = b.placeholder;
      this.validation = b.validation;
   }

   public static Builder builder(JelloId id, String displayName) {
      return new Builder(id, displayName);
   }

   public int maxLength() {
      return this.maxLength;
   }

   public boolean password() {
      return this.password;
   }

   public String placeholder() {
      // An unset placeholder is reported as an empty string.
      return Objects.requireNonNullElse(this.placeholder, "");
   }

   /**
    * May be null when no pattern was set, in which case isValid skips the pattern check.
    */
   public Pattern validation() {
      return this.validation;
   }

   @Override
   public boolean isValid(String value) {
      if (value == null) {
         return false;
      }
      // Length counts UTF-16 chars, as String.length does, and a value exactly maxLength long is
      // accepted.
      if (value.length() > this.maxLength) {
         return false;
      }
      // matches() requires the whole value to fit the pattern: with [a-z]+, "abc" passes but
      // "abc1" fails.
      return this.validation == null || this.validation.matcher(value).matches();
   }

   public static final class Builder {
      private final JelloId id;
      private final String displayName;
      private String description = "";
      private String defaultValue = "";
      private int maxLength = 256;
      private boolean password = false;
      private String placeholder;
      private Pattern validation;
      private Predicate<SettingVisibilityContext> visible;

      private Builder(JelloId id, String displayName) {
         this.id = id;
         this.displayName = displayName;
      }

      public Builder description(String description) {
         this.description = description;
         return this;
      }

      public Builder defaultValue(String defaultValue) {
         // A null default is stored as the empty string, the same value the builder starts with.
         this.defaultValue = defaultValue == null ? "" : defaultValue;
         return this;
      }

      public Builder maxLength(int maxLength) {
         // Not checked here; build() rejects values below 1.
         this.maxLength = maxLength;
         return this;
      }

      public Builder password(boolean password) {
         this.password = password;
         return this;
      }

      public Builder placeholder(String placeholder) {
         this.placeholder = placeholder;
         return this;
      }

      public Builder validation(Pattern validation) {
         this.validation = validation;
         return this;
      }

      public Builder visibleWhen(Predicate<SettingVisibilityContext> visible) {
         this.visible = visible;
         return this;
      }

      public TextSetting build() {
         return new TextSetting(this);
      }
   }
}
