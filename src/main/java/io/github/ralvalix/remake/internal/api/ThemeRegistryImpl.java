/*
 * Keeps a registry of theme definitions and tracks one active theme, caching its id and tokens in
 * volatile fields so both accessors are plain reads. setActive falls back to the built-in theme
 * when an id is unknown. unregister and unregisterAll switch back to the built-in theme when they
 * remove the active one. These fallbacks only find a definition once registerBuiltinJelloTheme has
 * registered the built-in theme.
 */
package io.github.ralvalix.remake.internal.api;

import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.registration.Owner;
import io.github.ralvalix.remake.api.registration.SimpleRegistry;
import io.github.ralvalix.remake.api.theme.ThemeDefinition;
import io.github.ralvalix.remake.api.theme.ThemeRegistry;
import io.github.ralvalix.remake.api.theme.ThemeTokens;

import java.util.Optional;

/**
 * Concrete {@link ThemeRegistry} backed by a {@link SimpleRegistry}. Stores the
 * currently active {@link JelloId} alongside its resolved {@link ThemeTokens} so
 * {@link #activeTokens()} is a single volatile read.
 */
final class ThemeRegistryImpl extends SimpleRegistry<ThemeDefinition> implements ThemeRegistry {
   private static final JelloId JELLO_THEME_ID = JelloId.of("jello", "dark");
   private static final Owner JELLO_OWNER = new Owner(JelloId.of("jello", "theme"), "JelloUI");

   private volatile JelloId activeThemeId = JELLO_THEME_ID;
   /**
    * Initialized eagerly so activeTokens is never null, even before the built-in theme is
    * registered.
    */
   private volatile ThemeTokens activeTokens = jelloDarkTokens();

   void registerBuiltinJelloTheme() {
      ThemeDefinition builtin = new ThemeDefinition(JELLO_OWNER, JELLO_THEME_ID, "Jello Dark",
            ThemeRegistryImpl::jelloDarkTokens);
      super.register(builtin);
      setActive(JELLO_THEME_ID);
   }

   @Override public ThemeDefinition register(ThemeDefinition value) {
      // body identical to parent
      return super.register(value);
   }

   @Override
   public java.util.Optional<ThemeDefinition> unregister(JelloId id) {
      Optional<ThemeDefinition> removed = super.unregister(id);
      removed.ifPresent(def -> {
         // Runs only when something was actually removed and it was the active theme.
         if (activeThemeId.equals(id)) setActive(JELLO_THEME_ID);
      });
      return removed;
   }

   @Override
   public java.util.Collection<ThemeDefinition> unregisterAll(Owner owner) {
      java.util.Collection<ThemeDefinition> removed = super.unregisterAll(owner);
      // Reverts only if the active theme was among the definitions removed for this owner.
      if (removed.stream().anyMatch(def -> def.id().equals(activeThemeId))) {
         setActive(JELLO_THEME_ID);
      }
      return removed;
   }

   @Override public ThemeTokens activeTokens() { return activeTokens; }
   @Override public JelloId activeThemeId() { return activeThemeId; }

   @Override
   public void setActive(JelloId id) {
      java.util.Optional<ThemeDefinition> theme = super.get(id);
      // An unknown id falls back to the built-in theme; if that is not registered either, the
      // method returns and the active id and tokens stay unchanged.
      if (theme.isEmpty()) theme = super.get(JELLO_THEME_ID);
      if (theme.isEmpty()) return;
      // The id is written before the tokens are computed, as two separate volatile writes, so a
      // reader in between can see the new id with the previous tokens.
      activeThemeId = theme.get().id();
      try {
         activeTokens = theme.get().tokens();
      } catch (Throwable t) {
         // A throwing tokens supplier keeps the requested theme's id active but pairs it with the
         // built-in token set.
         activeTokens = jelloDarkTokens();
      }
   }

   /**
    * Builds a new ThemeTokens instance on every call.
    */
   private static ThemeTokens jelloDarkTokens() {
      return new ThemeTokens(
            0xF2101414, 0xF21C1C1C, 0xF2262626, 0xF2FFFFFF,
            0x99FFFFFF, 0x55FFFFFF, 0xFF4D8AFF, 0xFF3DDC84,
            0xFFFFB300, 0xFFFF5252, 0x22FFFFFF, true,
            8f, 12f, 18f,
            8f, 12f, 16f,
            12f, 14f, 20f);
   }
}
