/*
 * Checks JelloApi's global install cycle: get fails until install, a second install is refused
 * while one is active, uninstall makes the API unavailable again, and an install with a null
 * registry is refused. Registries are proxies because only their identity is checked.
 */
package io.github.ralvalix.remake.api;

import io.github.ralvalix.remake.api.category.CategoryRegistry;
import io.github.ralvalix.remake.api.component.ComponentRegistry;
import io.github.ralvalix.remake.api.error.ApiUsageException;
import io.github.ralvalix.remake.api.hud.HudRegistry;
import io.github.ralvalix.remake.api.keybind.KeybindRegistry;
import io.github.ralvalix.remake.api.module.ModuleRegistry;
import io.github.ralvalix.remake.api.notification.NotificationSink;
import io.github.ralvalix.remake.api.profile.ProfileRegistry;
import io.github.ralvalix.remake.api.render.RenderListenerRegistry;
import io.github.ralvalix.remake.api.theme.ThemeRegistry;
import io.github.ralvalix.remake.api.version.ApiVersion;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import java.lang.reflect.Proxy;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The API is static, so tearDown uninstalls it after each test.
 */
class JelloApiTest {

    /** A registry that is only handed around; none of its methods is called here. */
    private static <T> T unused(Class<T> type) {
        // Any call on the proxy throws with the method's name, so a test that touches a registry
        // it should only pass along fails at once.
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            throw new UnsupportedOperationException(m.getName());
        }));
    }

    private static void install(ModuleRegistry modules) {
        // Only the module registry varies between calls; the version and the other registries stay
        // the same.
        JelloApi.install(ApiVersion.VERSION_1_3_0, unused(CategoryRegistry.class), modules,
                unused(HudRegistry.class), unused(KeybindRegistry.class), unused(NotificationSink.class),
                unused(ThemeRegistry.class), unused(RenderListenerRegistry.class),
                unused(ComponentRegistry.class), unused(ProfileRegistry.class));
    }

    @AfterEach
    void tearDown() {
        JelloApi.uninstall();
    }

    @Test
    void installGetAndUninstall() {
        assertThrows(ApiUsageException.class, JelloApi::get);
        ModuleRegistry modules = unused(ModuleRegistry.class);
        install(modules);
        JelloApi api = JelloApi.get();
        assertSame(modules, api.modules());
        // The second install is refused, and the first one stays in place.
        assertThrows(ApiUsageException.class, () -> install(modules));
        assertSame(api, JelloApi.get());

        JelloApi.uninstall();
        assertFalse(JelloApi.isAvailable());
        assertThrows(ApiUsageException.class, JelloApi::get);
        // An API object fetched before uninstall still returns its registries.
        assertSame(modules, api.modules());
    }

    @Test
    void aMissingComponentIsRefused() {
        // A failed install leaves nothing installed.
        assertThrows(ApiUsageException.class, () -> install(null));
        assertFalse(JelloApi.isAvailable());
    }

    @Test
    void ownerUsesTheModIdAsNamespace() {
        assertEquals("mymod:owner", JelloApi.owner("mymod", "My Mod").id().toString());
        // The two-argument form uses "owner" as the path; the three-argument form uses the path it
        // is given.
        assertEquals("mymod:sub", JelloApi.owner("mymod", "sub", "My Mod").id().toString());
    }
}
