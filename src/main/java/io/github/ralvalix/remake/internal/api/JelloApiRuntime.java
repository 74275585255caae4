/*
 * Owns one instance of each API registry, publishes them all through JelloApi.install in start,
 * and takes them down in shutdown. Shutdown first gathers every owner with a contribution in any
 * registry, then unregisters each owner from all of them. Beside the registries it keeps two
 * bridge maps: API category ids to legacy Category objects, and module ids to ModuleAdapter
 * instances. The package-private register and remove methods fill and empty these maps so API
 * content appears in the client's existing category and module systems. The public dispatch
 * methods forward ticks, key and mouse input, render phases and HUD drawing to the matching
 * registry, and the profile and keybind methods pass JSON through the same way.
 */
package io.github.ralvalix.remake.internal.api;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.vertex.PoseStack;

import io.github.ralvalix.remake.Client;
import io.github.ralvalix.remake.api.JelloApi;
import io.github.ralvalix.remake.api.category.CategoryDefinition;
import io.github.ralvalix.remake.api.component.ComponentProvider;
import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.module.ModuleState;
import io.github.ralvalix.remake.api.profile.ProfileTemplate;
import io.github.ralvalix.remake.api.registration.Owner;
import io.github.ralvalix.remake.api.render.RenderContext;
import io.github.ralvalix.remake.api.render.RenderPhase;
import io.github.ralvalix.remake.api.theme.ThemeTokens;
import io.github.ralvalix.remake.api.version.ApiVersion;
import io.github.ralvalix.remake.manager.impl.ModuleManager;
import io.github.ralvalix.remake.module.Category;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

public final class JelloApiRuntime {
    private static final ApiVersion API_VERSION = ApiVersion.VERSION_1_3_0;

    /**
     * Registries built with this runtime can reach its package-private bridge and lookup methods;
     * the others get no reference to it.
     */
    private final CategoryRegistryImpl categories = new CategoryRegistryImpl(this);
    private final ModuleRegistryImpl modules = new ModuleRegistryImpl(this);
    private final HudRegistryImpl hud = new HudRegistryImpl();
    private final KeybindRegistryImpl keybinds = new KeybindRegistryImpl(this);
    private final NotificationSinkImpl notifications = new NotificationSinkImpl();
    private final ThemeRegistryImpl theme = new ThemeRegistryImpl();
    private final RenderRegistryImpl renderListeners = new RenderRegistryImpl(this);
    private final ComponentRegistryImpl components = new ComponentRegistryImpl();
    private final ProfileRegistryImpl profiles = new ProfileRegistryImpl();
    /**
     * Keyed by API category id; legacyCategory checks this map before falling back to a
     * Category.byId lookup.
     */
    private final Map<JelloId, Category> categoryBridges = new ConcurrentHashMap<>();
    private final Map<JelloId, ModuleAdapter> moduleAdapters = new ConcurrentHashMap<>();
    /**
     * Lets shutdown return at once when start never completed, and is cleared again at the end of
     * shutdown.
     */
    private volatile boolean started;

    public void start() {
        // The built-in theme is registered before install, so the theme registry already holds it
        // when the registries are published.
        this.theme.registerBuiltinJelloTheme();
        io.github.ralvalix.remake.api.JelloApi.install(
                API_VERSION, this.categories, this.modules, this.hud, this.keybinds,
                this.notifications, this.theme, this.renderListeners, this.components, this.profiles);
        // Set only after install returns; if install throws, started stays false and shutdown does
        // nothing.
        this.started = true;
    }

    public void shutdown() {
        if (!this.started) return;
        // The LinkedHashSet keeps an owner that contributed to several registries only once, in
        // first-seen order.
        Set<Owner> owners = new LinkedHashSet<>();
        this.categories.all().forEach(value -> owners.add(value.owner()));
        this.modules.all().forEach(value -> owners.add(value.owner()));
        this.hud.all().forEach(value -> owners.add(value.owner()));
        this.keybinds.all().forEach(value -> owners.add(value.owner()));
        this.renderListeners.all().forEach(value -> owners.add(value.owner()));
        this.components.all().forEach(value -> owners.add(value.owner()));
        this.profiles.all().forEach(value -> owners.add(value.owner()));
        // Profile templates come from a separate allTemplates view, so their owners are gathered
        // as well.
        this.profiles.allTemplates().forEach(value -> owners.add(value.owner()));
        this.theme.all().forEach(value -> owners.add(value.owner()));
        
        // Owners are collected before any removal starts, so no registry's all() result is
        // iterated while unregisterOwner is removing entries from that registry.
        for (Owner owner : owners) {
            unregisterOwner(owner);
        }
        // Both bridge maps are cleared unconditionally, so no entry outlives shutdown even if an
        // unregister step left one behind.
        this.categoryBridges.clear();
        this.moduleAdapters.clear();
        JelloApi.uninstall();
        // Cleared last, so a repeated shutdown call returns immediately.
        this.started = false;
    }

    /** Unregister every API contribution owned by a mod. Used by shutdown. */
    public void unregisterOwner(Owner owner) {
        if (owner == null) return;
        // Categories are unregistered after modules, so modules placed in a bridged category are
        // removed while that category still exists.
        this.renderListeners.unregisterAll(owner);
        this.components.unregisterAll(owner);
        this.hud.unregisterAll(owner);
        this.keybinds.unregisterAll(owner);
        this.modules.unregisterAll(owner);
        this.profiles.unregisterAll(owner);
        this.theme.unregisterAll(owner);
        this.categories.unregisterAll(owner);
    }

    void registerCategoryBridge(CategoryDefinition definition) {
        JelloId id = definition.id();
        // The legacy id is the JelloId's string form, the same key legacyCategory later passes to
        // Category.byId.
        String legacyId = id.toString();
        Category legacy = Category.register(
                legacyId,
                definition.displayName(),
                definition.order(),
                definition.owner().namespace());
        // Recorded only after Category.register returns; if it throws, no bridge entry exists.
        this.categoryBridges.put(id, legacy);
    }

    void removeCategoryBridge(JelloId id) {
        // The entry is removed before the legacy unregister is attempted, so a failure there still
        // leaves the bridge gone. A second call for the same id finds nothing and returns.
        Category legacy = this.categoryBridges.remove(id);
        if (legacy == null) return;
        try {
            Category.unregister(legacy.id);
        } catch (RuntimeException ignored) {
            // Ignored: the bridge is dropped either way.
        }
    }

    public Category legacyCategory(JelloId categoryId) {
        // A null id gives null. Otherwise the bridge map wins, and the string lookup can also find
        // categories registered directly under that id, so null is still possible.
        if (categoryId == null) return null;
        Category bridged = this.categoryBridges.get(categoryId);
        if (bridged != null) return bridged;
        return Category.byId(categoryId.toString());
    }

    void registerModuleAdapter(ModuleAdapter adapter) {
        ModuleManager manager = Client.INSTANCE.moduleManager;
        // Bridging needs the client's ModuleManager to exist already.
        if (manager == null) {
            throw new IllegalStateException("ModuleManager is not ready for " + adapter.definition().id());
        }
        // The rejection exception is itself a RuntimeException, so the catch wraps it as well. A
        // rejected adapter therefore surfaces as "Failed to bridge module" with the rejection as
        // its cause.
        try {
            if (!manager.register(adapter)) {
                throw new IllegalStateException("ModuleManager rejected " + adapter.definition().id());
            }
        } catch (RuntimeException e) {
            throw new IllegalStateException("Failed to bridge module " + adapter.definition().id() + " into ModuleManager", e);
        }
        // The adapter is stored only after the manager accepts it, so a failed bridge leaves no
        // entry and stateFor returns empty.
        this.moduleAdapters.put(adapter.definition().id(), adapter);
    }

    ModuleAdapter removeModuleAdapter(JelloId id) {
        // Removed from the map first; without a manager the adapter is simply dropped. An
        // unregister failure is logged rather than thrown, and the adapter is still returned.
        ModuleAdapter adapter = this.moduleAdapters.remove(id);
        if (adapter == null) return null;
        ModuleManager manager = Client.INSTANCE.moduleManager;
        if (manager != null) {
            try {
                manager.unregister(adapter);
            } catch (RuntimeException e) {
                Client.LOGGER.error("[JelloUI] Failed to unbridge module {}", id, e);
            }
        }
        return adapter;
    }

    Optional<ModuleState> stateFor(JelloId id) {
        ModuleAdapter adapter = this.moduleAdapters.get(id);
        return adapter == null ? Optional.empty() : Optional.of(adapter.state());
    }

    /**
     * The result uses the legacy encoding: key codes as-is, mouse buttons as -100 minus the
     * button.
     */
    Optional<Integer> keybindKeyCodeFor(JelloId keybindId) {
        return this.keybinds.keyCodeFor(keybindId);
    }

    public io.github.ralvalix.remake.module.Module legacyModule(JelloId id) {
        // Null when no adapter is bridged under this id.
        return this.moduleAdapters.get(id);
    }

    public void dispatchTick() {
        this.modules.dispatchTick();
    }

    public boolean dispatchKeybind(int key, int scancode, int action, int modifiers) {
        // Returns whether any current keybind matched the event.
        return this.keybinds.dispatchKey(key, scancode, action, modifiers);
    }

    /** Fires mouse-button keybinds for the held-state dispatcher. */
    public boolean dispatchMouse(int button, int action, int mods) {
        return this.keybinds.dispatchMouse(button, action, mods);
    }

    public void dispatchRender(RenderPhase phase, RenderContext context) {
        this.renderListeners.dispatch(phase, context);
    }

    public void dispatchHud(PoseStack poseStack, float partialTick, int screenWidth, int screenHeight, double guiScale) {
        // Each HUD pass gets a fresh RenderContext that shares the single JelloTextRenderer
        // instance.
        RenderContext context = new RenderContext(
                poseStack, partialTick, screenWidth, screenHeight, guiScale, JelloTextRenderer.INSTANCE);
        this.hud.dispatch(context);
    }

    public ThemeTokens activeThemeTokens() {
        return this.theme.activeTokens();
    }

    public void installComponentOpener(Consumer<ComponentProvider> opener) {
        this.components.installOpener(opener);
    }

    public void setProfileDocument(JsonObject root) {
        this.profiles.setActiveDocument(root);
    }

    public JsonObject profileDocument() {
        return this.profiles.activeDocument();
    }

    public JsonObject createProfileTemplateContent(JelloId templateId) {
        // A template unregistered since the caller saw it yields a logged warning and null, not an
        // exception.
        ProfileTemplate template = this.profiles.templateById(templateId).orElse(null);
        if (template == null) {
            Client.LOGGER.warn("[JelloUI] Profile template {} is no longer registered", templateId);
            return null;
        }
        return this.profiles.createTemplateContent(template);
    }

    public void saveKeybinds(JsonObject target) {
        this.keybinds.save(target);
    }

    public void loadKeybinds(JsonObject source) {
        this.keybinds.load(source);
    }
}
