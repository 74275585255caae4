package io.github.ralvalix.remake.api.setting;

import io.github.ralvalix.remake.api.id.JelloId;

import java.util.Optional;
import java.util.function.Consumer;

/** Typed live handle to a setting's current value. */
public interface SettingHandle<T> {

   SettingDefinition<T> definition();

   default JelloId id() {
      return definition().id();
   }

   T get();

   void set(T value);

   boolean isDefault();

   void reset();

   AutoCloseable subscribe(Consumer<T> listener);

   /** Returns the value only when it differs from the declared default. */
   default Optional<T> nonDefaultValue() {
      return this.isDefault() ? Optional.empty() : Optional.of(get());
   }
}
