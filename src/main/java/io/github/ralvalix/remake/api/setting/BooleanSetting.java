/*
 * Declares an on/off setting whose only validation rule is that the value is not null.
 */
package io.github.ralvalix.remake.api.setting;

import io.github.ralvalix.remake.api.id.JelloId;

import java.util.function.Predicate;

/** A boolean setting. */
public final class BooleanSetting extends SettingDefinition<Boolean> {

   public BooleanSetting(JelloId id, String displayName, String description, boolean defaultValue) {
      // Passing null visibility makes the setting visible in every context.
      this(id, displayName, description, defaultValue, null);
   }

   public BooleanSetting(JelloId id, String displayName, String description, boolean defaultValue,
         Predicate<SettingVisibilityContext> visible) {
      super(id, displayName, description, SettingType.BOOLEAN, defaultValue, visible);
   }

   @Override
   public boolean isValid(Boolean value) {
      return value != null;
   }
}
