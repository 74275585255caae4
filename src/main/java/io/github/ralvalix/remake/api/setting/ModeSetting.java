/*
 * Declares a single choice among string keys, each paired with a display label, built through a
 * fluent Builder. The Builder collects keys in declaration order, keeps labels in a parallel list,
 * and picks the first declared key as the default unless defaultValue overrides it; the
 * constructor then copies both lists and refuses an empty set of modes.
 */
package io.github.ralvalix.remake.api.setting;

import io.github.ralvalix.remake.api.id.JelloId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;

/** A choice between declared modes. */
public final class ModeSetting extends SettingDefinition<String> {

   /**
    * Modes and labels share indexes: labels.get(i) is the label of modes.get(i).
    */
   private final List<String> modes;
   private final List<String> labels;

   private ModeSetting(Builder b) {
      super(b.id, b.displayName, b.description, SettingType.MODE, b.defaultValue, b.visible);
      if (b.modes.isEmpty()) {
         throw new IllegalArgumentException("ModeSetting must declare at least one mode: " + b.id);
      }
      this.modes = List.copyOf(b.modes);
      this.labels = List.copyOf(b.labels);
   }

   public static Builder builder(JelloId id, String displayName) {
      return new Builder(id, displayName);
   }

   public List<String> modes() {
      return modes;
   }

   public List<String> labels() {
      return labels;
   }

   public int indexOf(String mode) {
      return modes.indexOf(mode);
   }

   public String labelOf(String mode) {
      // An undeclared key gives index -1 and falls back to the key itself, so an unknown value
      // still shows as its raw text.
      int i = modes.indexOf(mode);
      return i < 0 ? mode : labels.get(i);
   }

   @Override
   public boolean isValid(String value) {
      return value != null && modes.contains(value);
   }

   public static final class Builder {
      private final JelloId id;
      private final String displayName;
      private String description = "";
      /**
       * Insertion-ordered set: it rejects duplicate keys and keeps the declared order.
       */
      private final Collection<String> modes = new LinkedHashSet<>();
      // Parallel to modes by index, so equal labels must be kept.
      private final Collection<String> labels = new ArrayList<>();
      private String defaultValue;
      private Predicate<SettingVisibilityContext> visible;

      private Builder(JelloId id, String displayName) {
         this.id = id;
         this.displayName = displayName;
      }

      public Builder description(String description) {
         this.description = description;
         return this;
      }

      public Builder mode(String key, String label) {
         if (key == null || key.isBlank()) {
            throw new IllegalArgumentException("mode key must not be blank: " + this.id);
         }
         // The key is added before the label, and a duplicate throws before its label is added, so
         // the two collections stay the same length.
         if (!this.modes.add(key)) {
            throw new IllegalArgumentException("duplicate mode key '" + key + "' in " + this.id);
         }
         this.labels.add(Objects.requireNonNullElse(label, key));
         // For example, mode("fast") then mode("slow") leaves "fast" as the default.
         if (this.defaultValue == null) {
            this.defaultValue = key;
         }
         return this;
      }

      public Builder mode(String key) {
         return mode(key, null);
      }

      public Builder defaultValue(String key) {
         // Only keys already passed to mode() are accepted, so call this after declaring the
         // modes.
         if (key == null || !this.modes.contains(key)) {
            throw new IllegalArgumentException("default mode must be a declared mode: " + this.id);
         }
         this.defaultValue = key;
         return this;
      }

      public Builder visibleWhen(Predicate<SettingVisibilityContext> visible) {
         this.visible = visible;
         return this;
      }

      public ModeSetting build() {
         return new ModeSetting(this);
      }
   }
}
