/*
 * Runs an addon's component provider end to end. A module with boolean, number, mode and text
 * settings is registered through JelloApi. Its provider's screen is opened by id, and each control
 * is operated through the ScreenManager's raw mouse, key and char entry points. Each control must
 * write through its setting handle and show values set elsewhere. A fresh Client is initialized
 * before each test and shut down after it.
 */
package io.github.ralvalix.remake.gui.screen.component;

import io.github.ralvalix.remake.Client;
import io.github.ralvalix.remake.api.JelloApi;
import io.github.ralvalix.remake.api.category.CategoryDefinition;
import io.github.ralvalix.remake.api.component.ComponentProvider;
import io.github.ralvalix.remake.api.component.ComponentSpec;
import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.module.ModuleDefinition;
import io.github.ralvalix.remake.api.module.ModuleState;
import io.github.ralvalix.remake.api.registration.Owner;
import io.github.ralvalix.remake.api.render.IconDescriptor;
import io.github.ralvalix.remake.api.setting.BooleanSetting;
import io.github.ralvalix.remake.api.setting.ModeSetting;
import io.github.ralvalix.remake.api.setting.NumberSetting;
import io.github.ralvalix.remake.api.setting.SettingHandle;
import io.github.ralvalix.remake.api.setting.TextSetting;
import io.github.ralvalix.remake.event.impl.game.render.Render2DEvent;
import io.github.ralvalix.remake.gui.framework.widget.Checkbox;
import io.github.ralvalix.remake.manager.impl.ScreenManager;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

/** An addon's provider opened through JelloApi, driven through the input the screen manager routes. */
class ComponentScreenTest {
    private static final Owner OWNER = JelloApi.owner("comptest", "Component Test");
    /**
     * Every id shares the owner's namespace "comptest", as the registries require.
     */
    private static final JelloId CATEGORY = JelloId.of("comptest", "tools"), MODULE = JelloId.of("comptest", "flight"),
            FAST = JelloId.of("comptest", "fast"), SPEED = JelloId.of("comptest", "speed"),
            STYLE = JelloId.of("comptest", "style"), NAME = JelloId.of("comptest", "name"),
            SCREEN = JelloId.of("comptest", "options");
    private Client client;
    private ScreenManager screens;

    @BeforeEach
    void setUp() {
        client = new Client();
        client.onInitializeClient();
        screens = client.screenManager;
    }

    @AfterEach
    void tearDown() {
        client.shutdown();
    }

    /**
     * Moves the mouse to the point, then presses and releases button 0 there.
     */
    private void click(int x, int y) {
        screens.onMouseMove(x, y);
        screens.onMouseButton(0, GLFW_PRESS, 0);
        screens.onMouseButton(0, GLFW_RELEASE, 0);
    }

    /**
     * Fetches a typed handle to the module's setting and fails the test if it is absent.
     */
    private static <T> SettingHandle<T> handle(ModuleState state, JelloId id, Class<T> type) {
        return state.setting(id, type).orElseThrow();
    }

    @Test
    void aProvidersScreenOpensTitledAndItsControlsSetTheModuleSettings() {
        JelloApi api = JelloApi.get();
        api.categories().register(CategoryDefinition.builder(OWNER, CATEGORY).displayName("Tools").build());
        api.modules().register(ModuleDefinition.builder(OWNER, MODULE).category(CATEGORY)
                .setting(new BooleanSetting(FAST, "Fast", null, false))
                .setting(NumberSetting.builder(SPEED, "Speed").min(0).max(10).step(1).defaultValue(2).build())
                .setting(ModeSetting.builder(STYLE, "Style").mode("a", "Alpha").mode("b", "Beta").build())
                .setting(TextSetting.builder(NAME, "Name").build()).build());
        ModuleState state = api.modules().state(MODULE).orElseThrow();
        SettingHandle<Boolean> fast = handle(state, FAST, Boolean.class);
        SettingHandle<Double> speed = handle(state, SPEED, Double.class);
        SettingHandle<String> style = handle(state, STYLE, String.class);
        SettingHandle<String> name = handle(state, NAME, String.class);
        List<String> clicked = new ArrayList<>();
        // The provider's components are placed at absolute screen coordinates. The scroll panel's
        // children are placed relative to the panel at 300,200.
        api.components().register(new ComponentProvider(OWNER, SCREEN, "Flight Options", (factory, sink) -> {
            sink.add(factory.text(new ComponentSpec(20, 70, 200, 20), "Flight"));
            sink.add(factory.checkbox(new ComponentSpec(20, 100, 20, 20), fast));
            sink.add(factory.slider(new ComponentSpec(20, 140, 200, 20), speed));
            sink.add(factory.dropdown(new ComponentSpec(20, 180, 200, 20), style));
            sink.add(factory.iconButton(new ComponentSpec(300, 100, 40, 40),
                    IconDescriptor.builtin(JelloId.of("jelloui", "done_icon")), () -> clicked.add("icon")));
            sink.add(factory.scrollPanel(new ComponentSpec(300, 200, 300, 100), panel -> {
                panel.add(factory.textField(new ComponentSpec(0, 50, 200, 30), name));
                panel.add(factory.image(new ComponentSpec(0, 90, 20, 20), IconDescriptor.resource("assets/jelloui/textures/info_icon.png")));
                panel.add(factory.button(new ComponentSpec(0, 150, 100, 30), "Below", () -> clicked.add("below")));
            }));
        }));

        // Opening by the provider's id succeeds, and the new screen is named by the provider's
        // title.
        assertTrue(api.components().open(SCREEN));
        assertEquals("Flight Options", screens.currentScreen.getName());

        // The point 25,105 is inside the checkbox at 20..40 by 100..120.
        click(25, 105);
        assertTrue(fast.get());
        screens.onMouseMove(160, 150);
        screens.onMouseButton(0, GLFW_PRESS, 0);
        // The slider runs from x 20 to 220 over 0..10. A press at 160 is 140/200 of the way along,
        // which gives 7.
        assertEquals(7.0, speed.get());
        screens.onMouseMove(80, 150);
        screens.onMouseButton(0, GLFW_RELEASE, 0);
        // Dragging to 80 while still held gives 60/200 × 10 = 3, so the slider follows the mouse
        // until release.
        assertEquals(3.0, speed.get());
        click(30, 190);
        // The first click opens the dropdown, and the second lands on its list and picks mode "b".
        click(30, 230);
        assertEquals("b", style.get());
        // The point 320,120 is on the icon button at 300..340 by 100..140.
        click(320, 120);
        // The text field sits at 0,50 in the panel, or 250..280 on screen. Clicking it focuses it
        // for the typed chars.
        click(310, 260);
        screens.onChar('h');
        screens.onChar('i');
        assertEquals("hi", name.get());
        // The mouse is still over the panel at 310,260. The scroll moves the Below button, at
        // 350..380 before, up into the 200..300 view.
        screens.onScroll(-2);
        click(310, 280);
        assertEquals(List.of("icon", "below"), clicked);

        // The controls show the handle's value, set from elsewhere.
        fast.set(false);
        // Controls are named by their setting id's string form.
        assertFalse(((Checkbox) screens.currentScreen.getChildByName(FAST.toString())).isChecked());
        Minecraft mc = Minecraft.getInstance();
        // Drawing a frame needs a window, so one is opened if none exists yet.
        if (mc.getWindow().handle() == 0) mc.getWindow().open("test");
        new Render2DEvent(1F, System.nanoTime(), false).call();
        // Escape closes the provider's screen and leaves no current screen.
        screens.onKey(GLFW_KEY_ESCAPE, GLFW_PRESS);
        assertNull(screens.currentScreen);
    }
}
