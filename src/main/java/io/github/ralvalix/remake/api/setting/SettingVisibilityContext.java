package io.github.ralvalix.remake.api.setting;

import io.github.ralvalix.remake.api.id.JelloId;

/** Read-only source of current setting values for dynamic visibility predicates. */
public interface SettingVisibilityContext {

   Object valueOf(JelloId settingId);

   /**
    * Returns null both for a missing value and for a value of another type.
    */
   default <V> V valueOf(JelloId settingId, Class<V> type) {
      Object value = valueOf(settingId);
      return type.isInstance(value) ? type.cast(value) : null;
   }
}
