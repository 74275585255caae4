/*
 * Joins the mod to the host client. onInitializeClient builds four managers and the API runtime,
 * registers them and this object on the shared bus, starts the runtime, runs each addon found by
 * ServiceLoader, then loads the JSON config and adds a JVM shutdown hook. Each input hook offers
 * its event to the screen manager first; only when that declines does it post bus events and pass
 * the input to the runtime's keybind or mouse dispatch. Bus listeners turn 2D frame, HUD and
 * end-of-tick events into runtime dispatches, and open holder screens bound to a pressed key. The
 * started flag lets shutdown run at most once, and only after initialisation has finished.
 */
package io.github.ralvalix.remake;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.vertex.PoseStack;

import io.github.ralvalix.remake.api.JelloAddonInitializer;
import io.github.ralvalix.remake.api.JelloApi;
import io.github.ralvalix.remake.api.error.ErrorIsolators;
import io.github.ralvalix.remake.api.render.RenderContext;
import io.github.ralvalix.remake.api.render.RenderPhase;
import io.github.ralvalix.remake.data.bus.EventBus;
import io.github.ralvalix.remake.data.bus.Priority;
import io.github.ralvalix.remake.data.bus.Subscribe;
import io.github.ralvalix.remake.event.impl.client.KeyPressEvent;
import io.github.ralvalix.remake.event.impl.game.EndTickEvent;
import io.github.ralvalix.remake.event.impl.game.render.Render2DEvent;
import io.github.ralvalix.remake.event.impl.game.render.RenderHudEvent;
import io.github.ralvalix.remake.event.impl.window.CharEvent;
import io.github.ralvalix.remake.internal.api.JelloApiRuntime;
import io.github.ralvalix.remake.internal.api.RenderContexts;
import io.github.ralvalix.remake.manager.impl.ModuleManager;
import io.github.ralvalix.remake.manager.impl.MusicManager;
import io.github.ralvalix.remake.manager.impl.NotificationManager;
import io.github.ralvalix.remake.manager.impl.ScreenManager;
import io.github.ralvalix.remake.util.client.BindUtils;
import io.github.ralvalix.remake.util.client.ScreenUtils;
import io.github.ralvalix.remake.util.render.image.WorldHeroCapture;

import net.fabricmc.api.ClientModInitializer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.glfw.GLFW;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.ServiceLoader;

/**
 * The Fabric client entrypoint: creates the managers, starts the addon API, initialises the
 * addons found on the class path, keeps the config, and joins the host's frames, ticks and input
 * to the parts that act on them.
 */
public class Client implements ClientModInitializer {
    public static final Logger LOGGER = LogManager.getLogger("JelloUI");
    /**
     * Shared by the whole mod; everything registered in onInitializeClient listens on it.
     */
    public static final EventBus BUS = new EventBus();
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String CONFIG_FILE = "jelloui.json";

    /**
     * Set by the constructor, so it holds the most recently constructed Client; shutdown does not
     * clear it.
     */
    public static Client INSTANCE;

    public ScreenManager screenManager;
    public ModuleManager moduleManager;
    public NotificationManager notificationManager;
    public MusicManager musicManager;
    public JelloApiRuntime apiRuntime;
    /**
     * Set last in onInitializeClient. Until then shutdown does nothing, so it never saves over a
     * config that has not been loaded yet.
     */
    private boolean started;

    public Client() {
        INSTANCE = this;
    }

    @Override
    public void onInitializeClient() {
        screenManager = new ScreenManager();
        moduleManager = new ModuleManager();
        notificationManager = new NotificationManager();
        musicManager = new MusicManager();
        apiRuntime = new JelloApiRuntime();
        // Within one priority, EventBus calls listeners in registration order, so this order
        // decides which manager hears an event first.
        BUS.register(screenManager);
        BUS.register(moduleManager);
        BUS.register(notificationManager);
        BUS.register(this);

        apiRuntime.start();
        // A component provider from the API is shown by wrapping it in a ComponentScreen and
        // passing that to the screen manager.
        apiRuntime.installComponentOpener(provider -> screenManager.handle(
                new io.github.ralvalix.remake.gui.screen.component.ComponentScreen(provider)));
        LOGGER.info("JelloApi {} installed", JelloApi.get().version());
        // Each addon's initialise call goes through ErrorIsolators.swallow, labelled with the
        // addon's class name. The log line follows whether or not that call threw.
        for (JelloAddonInitializer addon : ServiceLoader.load(JelloAddonInitializer.class)) {
            String name = addon.getClass().getName();
            ErrorIsolators.swallow("addon", name, "initialize " + name, () -> addon.initializeJelloAddon(JelloApi.get()));
            LOGGER.info("Addon {} initialised", name);
        }
        WorldHeroCapture.init();
        // Loaded after the addons, so their keybinds and modules are there to take the saved state.
        loadConfig();
        started = true;
        // The shutdown flag makes this hook return at once if shutdown was already called
        // explicitly, as the example's loop does.
        Runtime.getRuntime().addShutdownHook(new Thread(this::shutdown, "JelloUI shutdown"));
    }

    /** Saves the config, withdraws the API and leaves the bus; runs once, on the JVM's shutdown. */
    public synchronized void shutdown() {
        // Synchronized together with the flag, so a hook and an explicit call cannot both save and
        // unregister.
        if (!started) return;
        started = false;
        // The config is saved before the runtime shuts down, because saving reads keybinds and the
        // profile document from the runtime.
        saveConfig();
        apiRuntime.shutdown();
        // The same four listeners that onInitializeClient registered.
        for (Object listener : new Object[] {screenManager, moduleManager, notificationManager, this}) {
            BUS.unregister(listener);
        }
    }

    /**
     * Resolved again on every call. For example, a game directory /g gives /g/jelloui.json.
     */
    public Path configPath() {
        return Minecraft.getInstance().gameDirectory.toPath().resolve(CONFIG_FILE);
    }

    public void saveConfig() {
        // One JSON object with four sections: keybinds, profile, modules, and screenBindings,
        // which maps a screen class name to a key code.
        JsonObject root = new JsonObject();
        JsonObject keybinds = new JsonObject();
        apiRuntime.saveKeybinds(keybinds);
        root.add("keybinds", keybinds);
        JelloApi.get().profiles().saveActive();
        root.add("profile", apiRuntime.profileDocument());
        root.add("modules", moduleManager.save());
        JsonObject screens = new JsonObject();
        BindUtils.SCREEN_BINDINGS.forEach((screen, key) -> screens.addProperty(screen.getName(), key));
        root.add("screenBindings", screens);
        try {
            // Creates the game directory if it is missing. An IO failure is logged and the save is
            // dropped, never thrown.
            Files.createDirectories(configPath().getParent());
            Files.writeString(configPath(), GSON.toJson(root), StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOGGER.error("Failed to save {}", configPath(), e);
        }
    }

    public void loadConfig() {
        JsonObject root;
        try {
            // With no file, every loaded setting keeps its current value.
            if (!Files.exists(configPath())) return;
            // Invalid JSON, or JSON whose top level is not an object, throws a RuntimeException
            // that is caught below, so nothing is applied.
            root = JsonParser.parseString(Files.readString(configPath(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            LOGGER.error("Failed to read {}", configPath(), e);
            return;
        }
        // Missing or non-object sections arrive as empty objects, so every loader still runs.
        apiRuntime.loadKeybinds(object(root, "keybinds"));
        apiRuntime.setProfileDocument(object(root, "profile"));
        JelloApi.get().profiles().loadActive();
        moduleManager.load(object(root, "modules"));
        // Each saved name is matched against the class names of the screens ScreenUtils knows. A
        // name that matches none of them is ignored.
        for (Map.Entry<String, JsonElement> entry : object(root, "screenBindings").entrySet()) {
            ScreenUtils.screenToScreenName.keySet().stream()
                    .filter(screen -> screen.getName().equals(entry.getKey()))
                    .forEach(screen -> BindUtils.SCREEN_BINDINGS.put(screen, entry.getValue().getAsInt()));
        }
    }

    /**
     * For example, "modules": [] or no modules key both give a new empty object.
     */
    private static JsonObject object(JsonObject root, String key) {
        return root.has(key) && root.get(key).isJsonObject() ? root.getAsJsonObject(key) : new JsonObject();
    }

    // ---- Host hooks: each input hook calls one of these; true means an open screen took it ----

    public boolean onKeyInput(int key, int scancode, int action, int modifiers) {
        // A key the open screen takes reaches neither the bus nor the keybinds.
        if (screenManager.onKey(key, action)) return true;
        // The bus hears presses and releases but not auto-repeats; pressed is true only for
        // GLFW_PRESS. The keybind dispatch below still gets repeats.
        if (action != GLFW.GLFW_REPEAT) new KeyPressEvent(key, action == GLFW.GLFW_PRESS, null).call();
        apiRuntime.dispatchKeybind(key, scancode, action, modifiers);
        return false;
    }

    public boolean onCharInput(int codepoint, int modifiers) {
        CharEvent event = new CharEvent(Minecraft.getInstance().getWindow().handle(), codepoint, modifiers);
        event.call();
        // A bus listener that cancels the CharEvent keeps the character from the screen, and the
        // method then returns false.
        return !event.cancelled && screenManager.onChar(codepoint);
    }

    public boolean onMouseButtonInput(int button, int action, int modifiers) {
        if (screenManager.onMouseButton(button, action, modifiers)) return true;
        // Modules bound to a mouse button carry the legacy code -100 - button.
        new KeyPressEvent(-100 - button, action == GLFW.GLFW_PRESS, null).call();
        // The runtime gets the raw GLFW button: for example, right button 1 goes to the bus as
        // -101 but to the runtime as 1.
        apiRuntime.dispatchMouse(button, action, modifiers);
        return false;
    }

    public boolean onScrollInput(double xOffset, double yOffset) {
        // Only the vertical offset is used.
        return screenManager.onScroll(yOffset);
    }

    /** Takes the cursor in window coordinates, as GLFW gives it; the screens get framebuffer pixels, which they draw in. */
    public void onMouseMoveInput(double x, double y) {
        Window window = Minecraft.getInstance().getWindow();
        // The scale is framebuffer size over window size. For example, a window 800 wide with a
        // 1600-wide framebuffer turns x = 100 into 200. Math.max stops a division by zero when the
        // window size is 0.
        screenManager.onMouseMove(x * window.getWidth() / Math.max(1, window.getScreenWidth()),
                y * window.getHeight() / Math.max(1, window.getScreenHeight()));
    }

    // ---- Joins of the existing parts ----

    @Subscribe(priority = Priority.HIGH)
    public void onRender2D(Render2DEvent event) {
        Minecraft mc = Minecraft.getInstance();
        // With no level loaded, neither HUD nor HUD_2D listeners run, so they never draw over
        // menus.
        if (mc.level == null) return;
        Window window = mc.getWindow();
        // The HUD dispatch runs before the HUD_2D render phase. Each gets a new PoseStack and the
        // same GUI-scaled size.
        apiRuntime.dispatchHud(new PoseStack(), event.partialTicks, window.getGuiScaledWidth(), window.getGuiScaledHeight(), window.getGuiScale());
        apiRuntime.dispatchRender(RenderPhase.HUD_2D, context(event.partialTicks));
    }

    @Subscribe
    public void onRenderHud(RenderHudEvent event) {
        Minecraft mc = Minecraft.getInstance();
        // Runs only while the mod's screen or a Minecraft screen is open. No partial tick is taken
        // here, so 1.0 is passed.
        if (screenManager.currentScreen != null || mc.gui.screen() != null) {
            apiRuntime.dispatchRender(RenderPhase.SCREEN_OVERLAY, context(1.0F));
        }
    }

    private static RenderContext context(float partialTick) {
        Window window = Minecraft.getInstance().getWindow();
        return new RenderContext(new PoseStack(), partialTick, window.getGuiScaledWidth(), window.getGuiScaledHeight(),
                window.getGuiScale(), RenderContexts.jelloText());
    }

    @Subscribe
    public void onEndTick(EndTickEvent event) {
        apiRuntime.dispatchTick();
    }

    /** A key bound to a holder screen opens that screen. */
    @Subscribe
    public void onKeyPress(KeyPressEvent event) {
        // Cancelled events, releases and key 0 open nothing.
        if (event.cancelled || !event.pressed || event.key == 0) return;
        // Every screen bound to this key is opened in turn; the last one opened stays up.
        BindUtils.SCREEN_BINDINGS.forEach((screen, key) -> {
            if (key == event.key) Minecraft.getInstance().gui.setScreen(createHolder(screen));
        });
    }

    /**
     * Tries a constructor that takes a Component, passing the display name from ScreenUtils, and
     * falls back to the no-argument constructor. Any other reflective failure becomes an
     * IllegalStateException; since this runs inside onKeyPress, the bus logs it.
     */
    private static Screen createHolder(Class<? extends Screen> screen) {
        try {
            try {
                return screen.getConstructor(Component.class).newInstance(Component.literal(ScreenUtils.screenToScreenName.get(screen)));
            } catch (NoSuchMethodException e) {
                return screen.getConstructor().newInstance();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot open " + screen.getName(), e);
        }
    }
}
