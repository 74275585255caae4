/*
 * Registers one category, one module with two settings and a lifecycle, and one hold keybind, all
 * under a single owner, and appends each lifecycle and keybind callback to EVENTS. The ids are
 * package-visible so ClientTest can look up what was registered.
 */
package io.github.ralvalix.remake;

import io.github.ralvalix.remake.api.JelloAddonInitializer;
import io.github.ralvalix.remake.api.JelloApi;
import io.github.ralvalix.remake.api.category.CategoryDefinition;
import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.keybind.InputBinding;
import io.github.ralvalix.remake.api.keybind.KeybindAction;
import io.github.ralvalix.remake.api.keybind.KeybindDefinition;
import io.github.ralvalix.remake.api.module.ModuleDefinition;
import io.github.ralvalix.remake.api.module.ModuleLifecycle;
import io.github.ralvalix.remake.api.registration.Owner;
import io.github.ralvalix.remake.api.setting.BooleanSetting;
import io.github.ralvalix.remake.api.setting.NumberSetting;

import org.lwjgl.glfw.GLFW;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The tests' own addon, found through META-INF/services like any addon on the class path. */
public class TestAddon implements JelloAddonInitializer {
    /**
     * Every registration uses this owner, so all of them share the "testaddon" namespace.
     */
    static final Owner OWNER = JelloApi.owner("testaddon", "Test Addon");
    static final JelloId CATEGORY = JelloId.of("testaddon", "tools");
    static final JelloId MODULE = JelloId.of("testaddon", "flight");
    /**
     * The Boolean "Fast" setting; Speed is visible only while Fast is true.
     */
    static final JelloId ENABLED_SPEED = JelloId.of("testaddon", "fast");
    static final JelloId SPEED = JelloId.of("testaddon", "speed");
    static final JelloId KEYBIND = JelloId.of("testaddon", "boost");
    /** What the addon's module and keybind were told, in order. */
    static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    @Override
    public void initializeJelloAddon(JelloApi api) {
        api.categories().register(CategoryDefinition.builder(OWNER, CATEGORY).displayName("Tools").build());
        // The module's category is the one registered just above, and Fast comes before Speed,
        // which puts Speed at settings index 1 in ClientTest.
        api.modules().register(ModuleDefinition.builder(OWNER, MODULE).category(CATEGORY)
                .setting(new BooleanSetting(ENABLED_SPEED, "Fast", null, false))
                .setting(NumberSetting.builder(SPEED, "Speed").min(0).max(10).step(1).defaultValue(2)
                        .visibleWhen(ctx -> Boolean.TRUE.equals(ctx.valueOf(ENABLED_SPEED))).build())
                .lifecycle(new ModuleLifecycle() {
                    @Override public void onEnable() { EVENTS.add("enable"); }
                    @Override public void onDisable() { EVENTS.add("disable"); }
                    // ClientTest expects this only on ticks while the module is enabled.
                    @Override public void onTick() { EVENTS.add("tick"); }
                }).build());
        // Bound to Ctrl+B by default, and HOLD makes the action report both press and release.
        api.keybinds().register(new KeybindDefinition(OWNER, KEYBIND, "Boost", "Test",
                InputBinding.key(GLFW.GLFW_KEY_B, GLFW.GLFW_MOD_CONTROL), new KeybindAction() {
                    @Override public Trigger trigger() { return Trigger.HOLD; }
                    @Override public void onPress() { EVENTS.add("press"); }
                    @Override public void onRelease() { EVENTS.add("release"); }
                }));
    }
}
