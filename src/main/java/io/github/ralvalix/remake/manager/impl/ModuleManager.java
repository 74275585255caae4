/*
 * Keeps the legacy modules in a map by id, guarded by the manager's lock for registering,
 * unregistering and taking snapshots. A key press toggles each module bound to that key. save
 * turns every module into JSON holding its enabled flag, key code and settings, and load writes
 * that shape back onto modules already registered. Modules must therefore be registered before
 * load runs, since entries for unknown ids are skipped.
 */
package io.github.ralvalix.remake.manager.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.github.ralvalix.remake.data.bus.Subscribe;
import io.github.ralvalix.remake.event.impl.client.KeyPressEvent;
import io.github.ralvalix.remake.module.Module;
import io.github.ralvalix.remake.setting.Setting;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the legacy modules by id, toggles them by their key, and saves and loads their state.
 */
public class ModuleManager {
    /**
     * Insertion order is kept, so getModules, key handling and save all see modules in the order
     * they were registered.
     */
    private final Map<String, Module> modules = new LinkedHashMap<>();

    /** Answers false, and keeps the module out, when its id is already taken. */
    public synchronized boolean register(Module module) {
        if (modules.containsKey(module.id)) return false;
        modules.put(module.id, module);
        // onInit runs once per successful registration, after the module is already in the map.
        module.onInit();
        return true;
    }

    public synchronized void unregister(Module module) {
        // The two-argument remove drops the entry only while the id still maps to this same
        // instance, so another module holding that id stays registered.
        modules.remove(module.id, module);
    }

    public synchronized Collection<Module> getModules() {
        // Callers get an unmodifiable snapshot, so they iterate it without holding the lock and
        // without seeing later register or unregister calls.
        return List.copyOf(modules.values());
    }

    @Subscribe
    public void onKeyPress(KeyPressEvent event) {
        // Key 0 means no key binding, so ignoring it keeps unbound modules from ever being
        // toggled; cancelled events and releases are ignored too.
        if (event.cancelled || !event.pressed || event.key == 0) return;
        for (Module module : getModules()) {
            // Every module sharing the pressed key is flipped, not just the first.
            if (module.keycode == event.key) module.setEnabled(!module.enabled);
        }
    }

    /** Enabled flag, key code and settings of every module, keyed by module id. */
    public JsonObject save() {
        JsonObject root = new JsonObject();
        for (Module module : getModules()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("enabled", module.enabled);
            entry.addProperty("keycode", module.keycode);
            JsonObject settings = new JsonObject();
            for (Setting<?> setting : module.settings) {
                // Each setting writes into a fresh object under its persistent id, giving an entry
                // like {"enabled":true,"keycode":0,"settings":{"<id>":{"value":...}}}.
                settings.add(setting.persistentId(), setting.asJson(new JsonObject()));
            }
            entry.add("settings", settings);
            root.add(module.id, entry);
        }
        return root;
    }

    /** Applies what {@link #save()} wrote; modules that are not registered are skipped. */
    public void load(JsonObject root) {
        if (root == null) return;
        for (Map.Entry<String, JsonElement> saved : root.entrySet()) {
            Module module;
            synchronized (this) {
                // Only the lookup holds the lock; settings and setEnabled run outside it, so their
                // listeners and onEnable never run under the manager's lock.
                module = modules.get(saved.getKey());
            }
            if (module == null || !saved.getValue().isJsonObject()) continue;
            JsonObject entry = saved.getValue().getAsJsonObject();
            if (entry.has("keycode")) module.setKeycode(entry.get("keycode").getAsInt());
            JsonObject settings = entry.has("settings") && entry.get("settings").isJsonObject()
                    ? entry.getAsJsonObject("settings") : new JsonObject();
            // A saved setting that is missing or not an object leaves that setting's current value
            // in place.
            for (Setting<?> setting : new ArrayList<>(module.settings)) {
                JsonElement value = settings.get(setting.persistentId());
                if (value != null && value.isJsonObject()) setting.loadFromJson(value.getAsJsonObject());
            }
            // A missing "enabled" counts as false; setEnabled is called only on a change, so an
            // enabled module is not registered on the bus a second time.
            boolean enabled = entry.has("enabled") && entry.get("enabled").getAsBoolean();
            if (enabled != module.enabled) module.setEnabled(enabled);
        }
    }
}
