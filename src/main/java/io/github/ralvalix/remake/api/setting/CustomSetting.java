/*
 * Declares a setting of any value type whose drawing and validation are both handed to a renderer
 * supplied at construction.
 */
package io.github.ralvalix.remake.api.setting;

import io.github.ralvalix.remake.api.id.JelloId;

import java.util.function.Predicate;

/**
 * Escape hatch for niche controls: the control is drawn and validated by a supplied
 * {@link CustomSettingRenderer}.
 */
public final class CustomSetting<T> extends SettingDefinition<T> {

   private final CustomSettingRenderer<T> renderer;

   public CustomSetting(JelloId id, String displayName, String description, T defaultValue,
         CustomSettingRenderer<T> renderer, Predicate<SettingVisibilityContext> visible) {
      super(id, displayName, description, SettingType.CUSTOM, defaultValue, visible);
      // Required because isValid forwards to it; it is checked after super has validated the id
      // and name.
      if (renderer == null) {
         throw new IllegalArgumentException("CustomSetting renderer must not be null: " + id);
      }
      this.renderer = renderer;
   }

   public CustomSettingRenderer<T> renderer() {
      return renderer;
   }

   /**
    * Delegates entirely, so the renderer's rule also decides how null is handled.
    */
   @Override
   public boolean isValid(T value) {
      return renderer.isValid(value);
   }
}
