/*
 * Holds the fixed metadata every setting kind shares, namely id, display name, description, type,
 * default value and a visibility predicate, and leaves validation to each subclass. The
 * constructor normalises optional inputs so the accessors never return a null description or
 * predicate; the default value is stored as given.
 */
package io.github.ralvalix.remake.api.setting;

import io.github.ralvalix.remake.api.id.JelloId;

import java.util.Optional;
import java.util.function.Predicate;

/** Static description of a declared setting. The value is accessed through {@link SettingHandle}. */
public abstract class SettingDefinition<T> {

   private final JelloId id;
   private final String displayName;
   private final String description;
   private final SettingType type;
   private final T defaultValue;
   private final Predicate<SettingVisibilityContext> visible;

   protected SettingDefinition(JelloId id, String displayName, String description, SettingType type,
         T defaultValue, Predicate<SettingVisibilityContext> visible) {
      // The id is checked first because the later error messages include it.
      if (id == null) {
         throw new IllegalArgumentException("Setting id must not be null");
      }
      if (displayName == null || displayName.isBlank()) {
         throw new IllegalArgumentException("Setting displayName must not be blank: " + id);
      }
      this.id = id;
      this.displayName = displayName;
      this.description = description == null ? "" : description;
      this.type = type;
      this.defaultValue = defaultValue;
      // With no predicate, the setting is shown in every context.
      this.visible = visible == null ? ctx -> true : visible;
   }

   public final JelloId id() {
      return id;
   }

   public final String displayName() {
      return displayName;
   }

   public final String description() {
      return description;
   }

   public final SettingType type() {
      return type;
   }

   public final T defaultValue() {
      return defaultValue;
   }

   public final boolean isVisible(SettingVisibilityContext context) {
      // Runs the predicate against the caller's view of current setting values, which lets one
      // setting's visibility depend on another's value.
      return visible.test(context);
   }

   public final Optional<Predicate<SettingVisibilityContext>> visibility() {
      return Optional.ofNullable(this.visible);
   }

   /**
    * Validates a candidate value. Implementations decide whether numeric bounds, accepted mode keys,
    * text rules, or colour/custom payload rules are satisfied.
    */
   public abstract boolean isValid(T value);
}
