/*
 * Declares a button-style setting that carries a callback, an optional icon and a destructive flag
 * instead of a stored choice; its Boolean value has a fixed false default, and any value, null
 * included, passes validation.
 */
package io.github.ralvalix.remake.api.setting;

import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.render.IconDescriptor;

import java.util.Optional;
import java.util.function.Predicate;

/** A push button that takes no persistent value. */
public final class ActionSetting extends SettingDefinition<Boolean> {

   private final Runnable action;
   private final IconDescriptor icon;
   private final boolean destructive;

   public ActionSetting(JelloId id, String displayName, String description, Runnable action) {
      // This short form has no icon, is not destructive and is always visible.
      this(id, displayName, description, action, null, false, null);
   }

   public ActionSetting(JelloId id, String displayName, String description, Runnable action, IconDescriptor icon,
         boolean destructive, Predicate<SettingVisibilityContext> visible) {
      super(id, displayName, description, SettingType.ACTION, Boolean.FALSE, visible);
      // Checked after super, so a null id or blank display name is reported first.
      if (action == null) {
         throw new IllegalArgumentException("ActionSetting action must not be null: " + id);
      }
      this.action = action;
      this.icon = icon;
      this.destructive = destructive;
   }

   public Runnable action() {
      return action;
   }

   public Optional<IconDescriptor> icon() {
      return Optional.ofNullable(this.icon);
   }

   public boolean destructive() {
      return destructive;
   }

   @Override
   public boolean isValid(Boolean value) {
      return true;
   }
}
