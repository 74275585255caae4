/*
 * Adapts setting definitions to the SettingHandle interface. Three handles forward reads and
 * writes to a legacy Setting and relay its change notifications, an action handle runs a callback
 * on each set, and a custom handle keeps its value in a field. All but the action handle reject
 * values their definition's isValid refuses, throwing ApiUsageException before anything is stored.
 * Changes fan out to a copy-on-write subscriber list, and each subscriber failure is reported
 * through ErrorIsolators so the remaining subscribers still run. A small map-backed visibility
 * context is built from copied value maps.
 */
package io.github.ralvalix.remake.internal.api;

import io.github.ralvalix.remake.api.error.ApiUsageException;
import io.github.ralvalix.remake.api.error.ErrorIsolators;
import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.setting.ActionSetting;
import io.github.ralvalix.remake.api.setting.CustomSetting;
import io.github.ralvalix.remake.api.setting.GroupSetting;
import io.github.ralvalix.remake.api.setting.NumberSetting;
import io.github.ralvalix.remake.api.setting.SettingDefinition;
import io.github.ralvalix.remake.api.setting.SettingHandle;
import io.github.ralvalix.remake.api.setting.SettingVisibilityContext;
import io.github.ralvalix.remake.setting.Setting;
import io.github.ralvalix.remake.setting.impl.SliderSetting;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * Internal {@link SettingHandle} implementations bridging legacy {@link Setting}
 * objects to the public API surface. Each handle wraps a definition and the live
 * runtime setting; reads/writes are forwarded to the legacy instance.
 */
final class SettingHandles {
   private SettingHandles() {}

   /**
    * Generic bridge in which the getter function decides how a value is read out of the legacy
    * setting, for both get() and change notifications.
    */
   static final class LegacySettingHandle<T> implements SettingHandle<T> {
      private final SettingDefinition<T> definition;
      private final Setting<T> legacy;
      /**
       * Copy-on-write lets listeners subscribe or close during a notification without a
       * ConcurrentModificationException; each loop iterates the snapshot taken when it started.
       */
      private final List<Consumer<T>> subscribers = new CopyOnWriteArrayList<>();
      private final io.github.ralvalix.remake.setting.ChangeListener<T> forwarder;
      private final java.util.function.Function<io.github.ralvalix.remake.setting.Setting<T>, T> getter;

      @SuppressWarnings("unchecked")
      LegacySettingHandle(SettingDefinition<T> definition, Setting<?> legacy) {
         // Default getter reads the legacy setting's public value field directly.
         this(definition, legacy, s -> s.value);
      }

      @SuppressWarnings("unchecked")
      LegacySettingHandle(SettingDefinition<T> definition, Setting<?> legacy,
            java.util.function.Function<io.github.ralvalix.remake.setting.Setting<T>, T> getter) {
         this.definition = definition;
         // Unchecked cast with no runtime check of T, so a definition paired with a setting of
         // another value type only fails with ClassCastException where the value is later used.
         this.legacy = (Setting<T>) legacy;
         this.getter = getter;
         // Computes the value once per notification through the same getter as get(), so
         // subscribers and readers see the same conversion.
         this.forwarder = setting -> {
            T value = getter.apply(setting);
            for (Consumer<T> sub : subscribers) {
               try {
                  sub.accept(value);
               } catch (Throwable t) {
                  // Reports the failure and moves on, so one throwing subscriber does not stop
                  // later ones from being notified.
                  ErrorIsolators.report("setting.subscriber", definition.id().namespace(), "change subscriber", t);
               }
            }
         };
         // Registered once at construction; because the forwarder reads the live subscriber list,
         // listeners added later still receive notifications.
         this.legacy.addListener(this.forwarder);
      }

      @Override
      public SettingDefinition<T> definition() { return definition; }

      @Override
      public T get() { return getter.apply(legacy); }

      @Override
      public void set(T value) {
         // Validation happens before the write, so the legacy setting never receives a value the
         // definition rejects through this handle.
         if (!definition.isValid(value)) {
            throw new ApiUsageException("Invalid value for " + definition.id() + ": " + value);
         }
         legacy.setValue(value);
      }

      /**
       * Compares the raw stored value with the default using null-safe equals, without passing
       * either through the getter.
       */
      @Override
      public boolean isDefault() { return Objects.equals(legacy.value, legacy.defaultValue); }

      /**
       * Writes the default directly, without going through the isValid check in set.
       */
      @Override
      public void reset() { legacy.setValue(legacy.defaultValue); }

      @Override
      public AutoCloseable subscribe(Consumer<T> listener) {
         // Duplicates are allowed: adding one listener twice gives two calls per change, and each
         // returned closer removes one occurrence.
         subscribers.add(listener);
         return () -> subscribers.remove(listener);
      }
   }

   /** Specialized handle for slider settings. The legacy {@link SliderSetting} stores {@code Float}. */
   static final class SliderSettingHandle implements SettingHandle<Double> {
      private final NumberSetting definition;
      private final SliderSetting legacy;
      private final List<Consumer<Double>> subscribers = new CopyOnWriteArrayList<>();
      private final io.github.ralvalix.remake.setting.ChangeListener<Float> forwarder;

      SliderSettingHandle(NumberSetting definition, SliderSetting legacy) {
         this.definition = definition;
         this.legacy = legacy;
         // Widens the stored Float to double before fanning out, matching what get() returns.
         this.forwarder = setting -> {
            double value = setting.value.doubleValue();
            for (Consumer<Double> sub : subscribers) {
               try {
                  sub.accept(value);
               } catch (Throwable t) {
                  ErrorIsolators.report("setting.subscriber", definition.id().namespace(), "change subscriber", t);
               }
            }
         };
         this.legacy.addListener(this.forwarder);
      }

      @Override
      public SettingDefinition<Double> definition() { return definition; }

      @Override
      public Double get() { return legacy.value.doubleValue(); }

      @Override
      public void set(Double value) {
         // The check runs on the Double before it is narrowed to float, so an accepted value may
         // still be rounded: set(0.1) stores 0.1f, and get() then returns 0.10000000149011612.
         if (!definition.isValid(value)) {
            throw new ApiUsageException("Invalid value for " + definition.id() + ": " + value);
         }
         legacy.setValue(value.floatValue());
      }

      /**
       * Compares the Float objects, so the default check works on the narrowed float values.
       */
      @Override
      public boolean isDefault() { return Objects.equals(legacy.value, legacy.defaultValue); }

      @Override
      public void reset() { legacy.setValue(legacy.defaultValue); }

      @Override
      public AutoCloseable subscribe(Consumer<Double> listener) {
         subscribers.add(listener);
         return () -> subscribers.remove(listener);
      }
   }

   /** Specialized handle for group settings — boolean in, plus child handles. */
   static final class GroupSettingHandle implements SettingHandle<Boolean> {
      private final GroupSetting definition;
      private final io.github.ralvalix.remake.setting.impl.GroupSetting legacy;
      private final Map<JelloId, SettingHandle<?>> children;
      private final List<Consumer<Boolean>> subscribers = new CopyOnWriteArrayList<>();
      private final io.github.ralvalix.remake.setting.ChangeListener<Boolean> forwarder;

      GroupSettingHandle(GroupSetting definition,
            io.github.ralvalix.remake.setting.impl.GroupSetting legacy,
            Map<JelloId, SettingBridge.BridgedSetting<?>> childBridges) {
         this.definition = definition;
         this.legacy = legacy;
         // A LinkedHashMap keeps the child handles in the iteration order of childBridges.
         Map<JelloId, SettingHandle<?>> built = new java.util.LinkedHashMap<>();
         for (Map.Entry<JelloId, SettingBridge.BridgedSetting<?>> e : childBridges.entrySet()) {
            built.put(e.getKey(), e.getValue().handle);
         }
         // Callers of childHandles get an unmodifiable view and cannot add or remove children.
         this.children = Collections.unmodifiableMap(built);
         this.forwarder = setting -> {
            boolean value = setting.value;
            for (Consumer<Boolean> sub : subscribers) {
               try {
                  sub.accept(value);
               } catch (Throwable t) {
                  ErrorIsolators.report("setting.subscriber", definition.id().namespace(), "change subscriber", t);
               }
            }
         };
         this.legacy.addListener(this.forwarder);
      }

      @Override
      public SettingDefinition<Boolean> definition() { return definition; }

      @Override
      public Boolean get() { return legacy.value; }

      @Override
      public void set(Boolean value) {
         if (!definition.isValid(value)) {
            throw new ApiUsageException("Invalid value for " + definition.id() + ": " + value);
         }
         legacy.setValue(value);
      }

      @Override
      public boolean isDefault() { return Objects.equals(legacy.value, legacy.defaultValue); }

      @Override
      public void reset() { legacy.setValue(legacy.defaultValue); }

      @Override
      public AutoCloseable subscribe(Consumer<Boolean> listener) {
         subscribers.add(listener);
         return () -> subscribers.remove(listener);
      }

      Map<JelloId, SettingHandle<?>> childHandles() { return children; }
   }

   /**
    * Stateless handle for a button-like setting: get always reports false and set triggers the
    * action.
    */
   static final class ActionSettingHandle implements SettingHandle<Boolean> {
      private final ActionSetting definition;
      private final List<Consumer<Boolean>> subscribers = new CopyOnWriteArrayList<>();

      ActionSettingHandle(ActionSetting definition) { this.definition = definition; }

      @Override
      public SettingDefinition<Boolean> definition() { return definition; }

      @Override
      public Boolean get() { return false; }

      @Override
      public void set(Boolean value) {
         // The argument is ignored; the action runs through ErrorIsolators.swallow, and
         // subscribers are then always notified with true.
         ErrorIsolators.swallow("setting.action", definition.id().namespace(), "action " + definition.id(),
               definition.action());
         for (Consumer<Boolean> sub : subscribers) {
            try {
               sub.accept(true);
            } catch (Throwable t) {
               ErrorIsolators.report("setting.subscriber", definition.id().namespace(), "action subscriber", t);
            }
         }
      }

      /**
       * With no stored state, the handle always counts as default and reset has nothing to
       * restore.
       */
      @Override
      public boolean isDefault() { return true; }

      @Override
      public void reset() { /* no-op */ }

      @Override
      public AutoCloseable subscribe(Consumer<Boolean> listener) {
         subscribers.add(listener);
         return () -> subscribers.remove(listener);
      }
   }

   /** Generic pass-through handle that stores a value in memory. */
   static final class CustomSettingHandle<T> implements SettingHandle<T> {
      private final CustomSetting<T> definition;
      private final List<Consumer<T>> subscribers = new CopyOnWriteArrayList<>();
      private T value;

      CustomSettingHandle(CustomSetting<T> definition) {
         this.definition = definition;
         // Starts at the definition's default without calling isValid on it.
         this.value = definition.defaultValue();
      }

      @Override
      public SettingDefinition<T> definition() { return definition; }

      @Override
      public T get() { return value; }

      @Override
      public void set(T newValue) {
         if (!definition.isValid(newValue)) {
            throw new ApiUsageException("Invalid value for " + definition.id() + ": " + newValue);
         }
         // Stored before subscribers run, so a subscriber that calls get() sees the new value.
         this.value = newValue;
         for (Consumer<T> sub : subscribers) {
            try {
               sub.accept(newValue);
            } catch (Throwable t) {
               ErrorIsolators.report("setting.subscriber", definition.id().namespace(), "change subscriber", t);
            }
         }
      }

      @Override
      public boolean isDefault() { return Objects.equals(value, definition.defaultValue()); }

      /**
       * Goes through set, so the default is validated and subscribers are notified; a default that
       * isValid rejects makes reset throw ApiUsageException.
       */
      @Override
      public void reset() { set(definition.defaultValue()); }

      @Override
      public AutoCloseable subscribe(Consumer<T> listener) {
         subscribers.add(listener);
         return () -> subscribers.remove(listener);
      }
   }

   /** Snapshot visibility context backed by its own map of setting values. */
   static final class VisibilityContextSnapshot implements SettingVisibilityContext {
      private final Map<JelloId, Object> values;

      private VisibilityContextSnapshot(Map<JelloId, Object> values) {
         this.values = values;
      }

      @Override
      public Object valueOf(JelloId settingId) {
         // Returns null for an id that has no entry in the map.
         return values.get(settingId);
      }

      static SettingVisibilityContext forSettings(Setting<?> owner) {
         // The owner is not consulted; the resulting context is empty.
         return new VisibilityContextSnapshot(new HashMap<>());
      }

      static SettingVisibilityContext from(Map<JelloId, Object> values) {
         // Copies the map so later changes to the caller's map do not alter the snapshot.
         return new VisibilityContextSnapshot(new HashMap<>(values));
      }

      /** Builds a context from a map keyed by {@link JelloId}. */
      static SettingVisibilityContext fromIds(Map<JelloId, Object> values) {
         return new VisibilityContextSnapshot(new HashMap<>(values));
      }
   }
}
