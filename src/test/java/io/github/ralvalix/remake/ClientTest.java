/*
 * Runs the client end to end: each test starts a fresh Client the way Fabric does, drives it
 * through key, mouse and event-bus calls, and checks what TestAddon recorded or what JelloApi
 * reports. setUp deletes the config file first, so every test starts from defaults, while tests
 * that shut down and start again check what survives a restart through that file. tearDown shuts
 * down whichever client the field holds, so a test that restarts must store the new one there.
 */
package io.github.ralvalix.remake;

import io.github.ralvalix.remake.api.JelloApi;
import io.github.ralvalix.remake.api.hud.HudAnchor;
import io.github.ralvalix.remake.api.hud.HudWidget;
import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.keybind.InputBinding;
import io.github.ralvalix.remake.api.module.ModuleState;
import io.github.ralvalix.remake.api.profile.ProfileProvider;
import io.github.ralvalix.remake.api.profile.ProfileSectionCodec;
import io.github.ralvalix.remake.api.profile.ProfileTemplate;
import io.github.ralvalix.remake.api.registration.Owner;
import io.github.ralvalix.remake.api.render.RenderContext;
import io.github.ralvalix.remake.api.render.RenderPhase;
import io.github.ralvalix.remake.api.setting.SettingHandle;
import io.github.ralvalix.remake.api.theme.ThemeDefinition;
import io.github.ralvalix.remake.data.bus.Priority;
import io.github.ralvalix.remake.data.bus.Subscribe;
import io.github.ralvalix.remake.event.impl.client.KeyPressEvent;
import io.github.ralvalix.remake.event.impl.game.EndTickEvent;
import io.github.ralvalix.remake.event.impl.game.render.Render2DEvent;
import io.github.ralvalix.remake.event.impl.game.render.RenderHudEvent;
import io.github.ralvalix.remake.module.Category;
import io.github.ralvalix.remake.module.Module;
import io.github.ralvalix.remake.setting.Setting;

import com.google.gson.JsonObject;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Supplier;

import static org.junit.jupiter.api.Assertions.*;

/** The jobs of the start, through Client as Fabric starts it and JelloApi as addons reach it. */
class ClientTest {
    private Client client;

    /**
     * Constructing a Client starts nothing; the tests rely on onInitializeClient to make
     * JelloApi.get() answer and TestAddon's registrations present.
     */
    static Client start() {
        Client client = new Client();
        client.onInitializeClient();
        return client;
    }

    @BeforeEach
    void setUp() throws Exception {
        // A throwaway Client only supplies the config path, so no saved state carries over from an
        // earlier test.
        Files.deleteIfExists(new Client().configPath());
        // EVENTS is static and shared by all tests, so it is emptied before a start that may add
        // to it.
        TestAddon.EVENTS.clear();
        client = start();
    }

    @AfterEach
    void tearDown() {
        client.shutdown();
    }

    /**
     * Looked up afresh on every call, so a test that restarts never holds a state from the client
     * it shut down.
     */
    private ModuleState flight() {
        return JelloApi.get().modules().state(TestAddon.MODULE).orElseThrow();
    }

    @Test
    void addonCategoryIsBridgedAndItsModuleRegistered() {
        // The category is found by the addon id in string form, "testaddon:tools".
        Category category = Category.byId(TestAddon.CATEGORY.toString());
        assertEquals("Tools", category.name);
        Module module = client.apiRuntime.legacyModule(TestAddon.MODULE);
        assertTrue(client.moduleManager.getModules().contains(module));
        assertSame(category, module.getCategory());
    }

    @Test
    void moduleLifecycleRunsThroughEnableTickAndDisable() {
        // This tick runs while the module is off and must add nothing; only the tick after
        // enabling adds "tick", and the one after toggling off adds none.
        new EndTickEvent().call();
        flight().setEnabled(true);
        new EndTickEvent().call();
        flight().toggle();
        new EndTickEvent().call();
        assertEquals(List.of("enable", "tick", "disable"), TestAddon.EVENTS);
    }

    @Test
    void settingHandlesReachTheLegacySettingAndHideIt() {
        SettingHandle<Double> speed = flight().setting(TestAddon.SPEED, Double.class).orElseThrow();
        SettingHandle<Boolean> fast = flight().setting(TestAddon.ENABLED_SPEED, Boolean.class).orElseThrow();
        List<Double> heard = new ArrayList<>();
        speed.subscribe(heard::add);
        // Index 1 is Speed, the second setting the definition adds, after Fast.
        Setting<?> legacy = client.apiRuntime.legacyModule(TestAddon.MODULE).settings.get(1);

        // Speed starts hidden because its visibleWhen test needs Fast to be true, and Fast
        // defaults to false.
        assertTrue(legacy.isHidden());
        fast.set(true);
        assertFalse(legacy.isHidden());
        speed.set(7.0);
        // The legacy setting is expected to hold the float 7.0F, not the double the handle was
        // given.
        assertEquals(7.0F, legacy.value);
        assertFalse(speed.isDefault());
        speed.reset();
        assertEquals(2.0, speed.get());
        // Both set and reset notify the subscriber, so it hears 7.0 and then the default 2.0.
        assertEquals(List.of(7.0, 2.0), heard);
        // 11.0 lies above the max of 10, so set refuses it.
        assertThrows(RuntimeException.class, () -> speed.set(11.0));
    }

    @Test
    void keybindHoldsNeedTheirModifiersAndAreKeptAcrossARestart() {
        int b = GLFW.GLFW_KEY_B;
        // The binding is Ctrl+B, so B with no modifiers must reach nothing.
        client.onKeyInput(b, 0, GLFW.GLFW_PRESS, 0);
        // Ctrl+Shift still includes Ctrl, so the extra Shift does not stop the hold; this gives
        // "press".
        client.onKeyInput(b, 0, GLFW.GLFW_PRESS, GLFW.GLFW_MOD_CONTROL | GLFW.GLFW_MOD_SHIFT);
        // The release carries no modifiers yet still ends the hold, giving "release".
        client.onKeyInput(b, 0, GLFW.GLFW_RELEASE, 0);
        assertEquals(List.of("press", "release"), TestAddon.EVENTS);

        JelloApi.get().keybinds().setBinding(TestAddon.KEYBIND, InputBinding.mouse(1, 0));
        client.shutdown();
        client = start();
        assertEquals(1, JelloApi.get().keybinds().binding(TestAddon.KEYBIND).orElseThrow().mouseButton());
        client.onMouseButtonInput(1, GLFW.GLFW_PRESS, 0);
        // Index 2 because press and release from before the restart are still in EVENTS; only
        // setUp clears it.
        assertEquals("press", TestAddon.EVENTS.get(2));
    }

    @Test
    void moduleStateAndSettingsAreKeptAcrossARestart() {
        flight().setEnabled(true);
        flight().setting(TestAddon.SPEED, Double.class).orElseThrow().set(5.0);
        // Binding F on the legacy module must also survive the restart.
        client.apiRuntime.legacyModule(TestAddon.MODULE).setKeycode(GLFW.GLFW_KEY_F);
        client.shutdown();
        client = start();
        assertTrue(flight().isEnabled());
        assertEquals(5.0, flight().setting(TestAddon.SPEED, Double.class).orElseThrow().get());
        // Pressing F turns the module off, which shows that both the key and the enabled state
        // came back.
        client.onKeyInput(GLFW.GLFW_KEY_F, 0, GLFW.GLFW_PRESS, 0);
        assertFalse(flight().isEnabled());
    }

    @Test
    void aModuleBoundToAMouseButtonTogglesUnlessAListenerCancelsThePress() {
        JelloApi.get().keybinds().setBinding(TestAddon.KEYBIND, InputBinding.mouse(3, 0));
        flight().bindKeybind(TestAddon.KEYBIND);
        client.onMouseButtonInput(3, GLFW.GLFW_PRESS, 0);
        assertTrue(flight().isEnabled());

        Object canceller = new Object() {
            // HIGHEST priority lets this listener cancel the press before the module is toggled.
            @Subscribe(priority = Priority.HIGHEST)
            public void onKeyPress(KeyPressEvent event) { event.cancel(); }
        };
        Client.BUS.register(canceller);
        try {
            client.onMouseButtonInput(3, GLFW.GLFW_PRESS, 0);
        } finally {
            // Removed in finally so the static bus keeps no listener from this test even if the
            // call throws.
            Client.BUS.unregister(canceller);
        }
        // Still enabled: the cancelled second press did not toggle it off.
        assertTrue(flight().isEnabled());
    }

    @Test
    void profilesAndTemplatesAreSavedAndLoaded() {
        Owner owner = TestAddon.OWNER;
        JsonObject seen = new JsonObject();
        // The save codec writes n = 42 into the "testaddon" section, and the load codec copies
        // what it reads into seen.
        JelloApi.get().profiles().register(provider(owner, data -> seen.add("got", data.read("testaddon", "n")),
                data -> data.section("testaddon").addProperty("n", 42)));
        JelloApi.get().profiles().registerTemplate(new ProfileTemplate() {
            public Owner owner() { return owner; }
            public JelloId id() { return JelloId.of("testaddon", "pvp"); }
            public Supplier<JsonObject> contentFactory() { return JsonObject::new; }
        });
        // A registered template id yields content; an unregistered id yields null.
        assertNotNull(client.apiRuntime.createProfileTemplateContent(JelloId.of("testaddon", "pvp")));
        assertNull(client.apiRuntime.createProfileTemplateContent(JelloId.of("testaddon", "gone")));

        client.shutdown();
        client = start();
        // After the restart the provider is registered again with a save that does nothing, and
        // loadConfig reads the stored 42 back through it.
        JelloApi.get().profiles().register(provider(owner, data -> seen.add("got", data.read("testaddon", "n")), data -> { }));
        client.loadConfig();
        assertEquals(42, seen.get("got").getAsInt());
    }

    private static ProfileProvider provider(Owner owner, ProfileSectionCodec load, ProfileSectionCodec save) {
        return new ProfileProvider() {
            public Owner owner() { return owner; }
            public JelloId id() { return JelloId.of("testaddon", "profile"); }
            public ProfileSectionCodec codec() {
                return new ProfileSectionCodec() {
                    public void load(io.github.ralvalix.remake.api.profile.ProfileData data) { load.load(data); }
                    // The save side is also a ProfileSectionCodec, so its load method is what
                    // performs the save.
                    public void save(io.github.ralvalix.remake.api.profile.ProfileData data) { save.load(data); }
                };
            }
        };
    }

    @Test
    void notificationsAndThemesReachTheClient() {
        JelloApi.get().notifications().info("Saved");
        assertEquals("Saved", client.notificationManager.active().get(0).title);

        JelloId id = JelloId.of("testaddon", "light");
        // The theme reuses the tokens active at the time, so the test needs no token values of its
        // own.
        ThemeDefinition light = new ThemeDefinition(TestAddon.OWNER, id, "Light", () -> client.apiRuntime.activeThemeTokens());
        JelloApi.get().theme().register(light);
        JelloApi.get().theme().setActive(id);
        assertEquals(id, JelloApi.get().theme().activeThemeId());
    }

    @Test
    void theFrameDispatchesHudWidgetsAndRenderPhases() {
        List<String> drawn = new ArrayList<>();
        // HUD_2D is expected to fire with the in-game HUD, SCREEN_OVERLAY only while a client
        // screen is shown.
        JelloApi.get().renderListeners().register(TestAddon.OWNER, JelloId.of("testaddon", "hud"), RenderPhase.HUD_2D, c -> drawn.add("hud phase"));
        JelloApi.get().renderListeners().register(TestAddon.OWNER, JelloId.of("testaddon", "over"), RenderPhase.SCREEN_OVERLAY, c -> drawn.add("overlay"));
        for (HudAnchor anchor : List.of(HudAnchor.TOP_LEFT, HudAnchor.BOTTOM_RIGHT)) {
            JelloApi.get().hud().register(new HudWidget() {
                public Owner owner() { return TestAddon.OWNER; }
                public JelloId id() { return JelloId.of("testaddon", anchor.name().toLowerCase()); }
                public String displayName() { return "Clock"; }
                public HudAnchor defaultAnchor() { return anchor; }
                // The 80 by 20 size makes the bottom-right position predictable: scaled width
                // minus 80, scaled height minus 20.
                public Optional<float[]> preferredSize() { return Optional.of(new float[]{80, 20}); }
                public void render(RenderContext context, float x, float y) { drawn.add("widget " + (int) x + "," + (int) y); }
            });
        }
        Minecraft mc = Minecraft.getInstance();
        // The dispatch keeps the GL state around each listener, so it needs a context.
        if (mc.getWindow().handle() == 0L) mc.getWindow().open("ClientTest");
        // A level is present only for these two events and is removed in finally, so later tests
        // see none.
        mc.level = new net.minecraft.client.multiplayer.ClientLevel();
        try {
            new Render2DEvent(1.0F, System.nanoTime(), false).call();
            new RenderHudEvent().call();
        } finally {
            mc.level = null;
        }
        // Each widget is placed by its anchor on the GUI-scaled screen.
        int w = mc.getWindow().getGuiScaledWidth(), h = mc.getWindow().getGuiScaledHeight();
        // Widgets come before the HUD_2D listener; on a 427 by 240 scaled screen the second entry
        // reads "widget 347,220".
        assertEquals(List.of("widget 0,0", "widget " + (w - 80) + "," + (h - 20), "hud phase"), drawn);

        drawn.clear();
        // With a client screen handled, the HUD event reaches only the overlay listener, not the
        // widgets or the HUD_2D phase.
        client.screenManager.handle(new io.github.ralvalix.remake.gui.screen.singleplayer.SingleplayerScreen());
        new RenderHudEvent().call();
        // Handling null clears the screen again.
        client.screenManager.handle(null);
        assertEquals(List.of("overlay"), drawn);
    }
}
