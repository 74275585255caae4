/*
 * Holds one process-wide JelloApi object that bundles the version and the nine registries and
 * sinks add-ons use. A host calls install once with every component, after which get returns that
 * object and add-ons reach each registry through its accessor. uninstall clears the holder so that
 * get fails again and install may be called anew. The static owner helpers build the Owner values
 * that registrations carry, independent of whether the API is installed.
 */
package io.github.ralvalix.remake.api;

import io.github.ralvalix.remake.api.category.CategoryRegistry;
import io.github.ralvalix.remake.api.component.ComponentRegistry;
import io.github.ralvalix.remake.api.error.ApiUsageException;
import io.github.ralvalix.remake.api.hud.HudRegistry;
import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.keybind.KeybindRegistry;
import io.github.ralvalix.remake.api.module.ModuleRegistry;
import io.github.ralvalix.remake.api.notification.NotificationSink;
import io.github.ralvalix.remake.api.profile.ProfileRegistry;
import io.github.ralvalix.remake.api.registration.Owner;
import io.github.ralvalix.remake.api.render.RenderListenerRegistry;
import io.github.ralvalix.remake.api.theme.ThemeRegistry;
import io.github.ralvalix.remake.api.version.ApiVersion;

public final class JelloApi {
        /**
         * Null until install succeeds and again after uninstall; volatile so a thread calling get
         * sees a value written by another thread's install.
         */
        private static volatile JelloApi instance;

        private final ApiVersion version;
        private final CategoryRegistry categories;
        private final ModuleRegistry modules;
        private final HudRegistry hud;
        private final KeybindRegistry keybinds;
        private final NotificationSink notifications;
        private final ThemeRegistry theme;
        private final RenderListenerRegistry renderListeners;
        private final ComponentRegistry components;
        private final ProfileRegistry profiles;

        /**
         * Private so the only way to create an instance is install, which validates the arguments
         * first.
         */
        private JelloApi(
                ApiVersion version,
                CategoryRegistry categories,
                ModuleRegistry modules,
                HudRegistry hud,
                KeybindRegistry keybinds,
                NotificationSink notifications,
                ThemeRegistry theme,
                RenderListenerRegistry renderListeners,
                ComponentRegistry components,
                ProfileRegistry profiles) {
                this.version = version;
                this.categories = categories;
                this.modules = modules;
                this.hud = hud;
                this.keybinds = keybinds;
                this.notifications = notifications;
                this.theme = theme;
                this.renderListeners = renderListeners;
                this.components = components;
                this.profiles = profiles;
        }

        public static void install(
                ApiVersion version,
                CategoryRegistry categories,
                ModuleRegistry modules,
                HudRegistry hud,
                KeybindRegistry keybinds,
                NotificationSink notifications,
                ThemeRegistry theme,
                RenderListenerRegistry renderListeners,
                ComponentRegistry components,
                ProfileRegistry profiles) {
                // The already-installed check runs before the null checks, so a second install
                // fails with this message even if its arguments are also null.
                if (instance != null)
                        throw new ApiUsageException("JelloApi is already installed");
                // All ten components are required; a single null rejects the whole call and leaves
                // the holder unchanged, so the API stays uninstalled.
                if (version == null
                                || categories == null
                                || modules == null
                                || hud == null
                                || keybinds == null
                                || notifications == null
                                || theme == null
                                || renderListeners == null
                                || components == null
                                || profiles == null)
                        throw new ApiUsageException("No JelloApi component may be null");

                instance = new JelloApi(
                                version,
                                categories,
                                modules,
                                hud,
                                keybinds,
                                notifications,
                                theme,
                                renderListeners,
                                components,
                                profiles);
        }

        /**
         * After this, get throws and isAvailable returns false until install runs again;
         * registries held by callers from earlier get calls are not affected.
         */
        public static void uninstall() {
                instance = null;
        }

        public static JelloApi get() {
                // Reads the volatile field once into a local, so the null check and the returned
                // value are the same read even if uninstall runs concurrently.
                JelloApi current = instance;
                if (current == null)
                        throw new ApiUsageException("JelloApi has not been installed yet");
                return current;
        }

        /**
         * Lets a caller test for the API without catching the exception get would throw.
         */
        public static boolean isAvailable() {
                return instance != null;
        }

        /**
         * Uses the fixed second argument "owner" with the mod id, so owner("mymod", "My Mod") and
         * owner("mymod", "owner", "My Mod") produce the same JelloId.
         */
        public static Owner owner(String modId, String displayName) {
                return new Owner(JelloId.of(modId, "owner"), displayName);
        }

        /**
         * Lets one mod build distinct owner ids by passing its own second argument instead of
         * "owner".
         */
        public static Owner owner(String modId, String subNamespace, String displayName) {
                return new Owner(JelloId.of(modId, subNamespace), displayName);
        }

        /**
         * Each accessor returns the exact object passed to install; nothing is wrapped or copied
         * here.
         */
        public ApiVersion version() {
                return version;
        }

        public CategoryRegistry categories() {
                return categories;
        }

        public ModuleRegistry modules() {
                return modules;
        }

        public HudRegistry hud() {
                return hud;
        }

        public KeybindRegistry keybinds() {
                return keybinds;
        }

        public NotificationSink notifications() {
                return notifications;
        }

        public ThemeRegistry theme() {
                return theme;
        }

        public RenderListenerRegistry renderListeners() {
                return renderListeners;
        }

        public ComponentRegistry components() {
                return components;
        }

        public ProfileRegistry profiles() {
                return profiles;
        }
}
