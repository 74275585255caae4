/*
 * Declares a Double setting bounded by an inclusive range, with a positive step, a unit suffix, a
 * count of decimal places and a logarithmic flag, assembled by a fluent Builder. The constructor
 * checks the builder's values in order: default inside the range, step positive, then range at
 * least one step wide.
 */
package io.github.ralvalix.remake.api.setting;

import io.github.ralvalix.remake.api.id.JelloId;

import java.util.Objects;
import java.util.function.Predicate;

/** A numeric setting with explicit range, step, display metadata, and an optional logarithmic flag. */
public final class NumberSetting extends SettingDefinition<Double> {

   private final double min;
   private final double max;
   private final double step;
   private final String unit;
   private final int decimals;
   private final boolean logarithmic;

   private NumberSetting(Builder b) {
      super(b.id, b.displayName, b.description, SettingType.NUMBER, b.defaultValue, b.visible);
      // If min exceeds max, no default can lie between them, so an inverted range fails here
      // first.
      if (b.min > b.defaultValue || b.defaultValue > b.max) {
         throw new IllegalArgumentException("NumberSetting default must be within [min, max]: " + b.id);
      }
      if (b.step <= 0) {
         throw new IllegalArgumentException("NumberSetting step must be positive: " + b.id);
      }
      // Example: min 0, max 0.05 and step 0.1 give a range of 0.05, below the step, and throw; the
      // builder defaults of 0, 1 and 0.1 pass.
      if (b.max - b.min < b.step) {
         throw new IllegalArgumentException("NumberSetting range is smaller than step: " + b.id);
      }
      this.min = b.min;
      this.max = b.max;
      this.step = b.step;
      this.unit = b.unit;
      this.decimals = b.decimals;
      this.logarithmic = b.logarithmic;
   }

   public static Builder builder(JelloId id, String displayName) {
      return new Builder(id, displayName);
   }

   public double min() {
      return min;
   }

   public double max() {
      return max;
   }

   public double step() {
      return step;
   }

   public String unit() {
      // A unit that was never set is stored as null and reported as an empty string.
      return Objects.requireNonNullElse(this.unit, "");
   }

   public int decimals() {
      return decimals;
   }

   public boolean logarithmic() {
      return logarithmic;
   }

   /**
    * NaN and infinities are rejected first; the bounds are then inclusive, so min and max
    * themselves pass.
    */
   @Override
   public boolean isValid(Double value) {
      return value != null && !Double.isNaN(value) && !Double.isInfinite(value)
            && value >= min && value <= max;
   }

   public static final class Builder {
      private final JelloId id;
      private final String displayName;
      private String description = "";
      /**
       * The defaults describe a 0 to 1 range stepped by 0.1, shown with one decimal place, with a
       * default of 0.
       */
      private double min = 0;
      private double max = 1;
      private double step = 0.1;
      private double defaultValue = 0;
      private String unit;
      private int decimals = 1;
      private boolean logarithmic = false;
      private Predicate<SettingVisibilityContext> visible;

      private Builder(JelloId id, String displayName) {
         this.id = id;
         this.displayName = displayName;
      }

      public Builder description(String description) {
         this.description = description;
         return this;
      }

      public Builder min(double min) {
         this.min = min;
         return this;
      }

      public Builder max(double max) {
         this.max = max;
         return this;
      }

      public Builder step(double step) {
         this.step = step;
         return this;
      }

      public Builder defaultValue(double defaultValue) {
         this.defaultValue = defaultValue;
         return this;
      }

      public Builder unit(String unit) {
         this.unit = unit;
         return this;
      }

      public Builder decimals(int decimals) {
         // Negative counts are clamped to 0 decimal places.
         this.decimals = Math.max(0, decimals);
         return this;
      }

      public Builder logarithmic(boolean logarithmic) {
         this.logarithmic = logarithmic;
         return this;
      }

      public Builder visibleWhen(Predicate<SettingVisibilityContext> visible) {
         this.visible = visible;
         return this;
      }

      public NumberSetting build() {
         return new NumberSetting(this);
      }
   }
}
