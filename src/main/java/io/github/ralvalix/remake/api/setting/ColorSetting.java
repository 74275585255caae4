/*
 * Declares a colour setting holding a packed ARGB int, plus flags that tell the editor whether
 * rainbow cycling and alpha are offered and whether rainbow starts enabled.
 */
package io.github.ralvalix.remake.api.setting;

import io.github.ralvalix.remake.api.id.JelloId;

import java.util.function.Predicate;

/** An ARGB color setting with optional rainbow and alpha support. */
public final class ColorSetting extends SettingDefinition<Integer> {

   private final boolean rainbowSupported;
   private final boolean alphaSupported;
   private final boolean defaultRainbow;

   public ColorSetting(JelloId id, String displayName, String description, int defaultArgb) {
      // In this short form rainbow and alpha are both offered, rainbow is off by default, and the
      // setting is always visible.
      this(id, displayName, description, defaultArgb, true, true, false, null);
   }

   public ColorSetting(JelloId id, String displayName, String description, int defaultArgb, boolean rainbowSupported,
         boolean alphaSupported, boolean defaultRainbow, Predicate<SettingVisibilityContext> visible) {
      super(id, displayName, description, SettingType.COLOR, defaultArgb, visible);
      this.rainbowSupported = rainbowSupported;
      this.alphaSupported = alphaSupported;
      this.defaultRainbow = defaultRainbow;
   }

   public boolean rainbowSupported() {
      return this.rainbowSupported;
   }

   public boolean alphaSupported() {
      return this.alphaSupported;
   }

   public boolean defaultRainbow() {
      return this.defaultRainbow;
   }

   /**
    * Every int is a possible ARGB value, so only null is rejected.
    */
   @Override
   public boolean isValid(Integer value) {
      return value != null;
   }
}
