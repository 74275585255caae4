package io.github.ralvalix.remake.api.setting;

import io.github.ralvalix.remake.api.render.RenderContext;

/** Renders the control of a {@link CustomSetting}. */
public interface CustomSettingRenderer<T> {

   /** Draws the control into the given bounds. */
   void render(SettingHandle<T> setting, RenderContext context, float x, float y, float width, float height);

   /** Whether the given value is acceptable. */
   boolean isValid(T value);
}
