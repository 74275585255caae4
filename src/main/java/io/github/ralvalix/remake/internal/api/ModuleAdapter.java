/*
 * Wraps one API ModuleDefinition as a legacy Module so the runtime can register it with the
 * client's ModuleManager. The constructor passes the display name, a description ending in a
 * period, the resolved category, the namespace and the id string to the base. It then bridges each
 * setting definition and adds the legacy setting to the base's list when there is one. The
 * lifecycle overrides forward to the definition's ModuleLifecycle through ErrorIsolators, so API
 * exceptions are reported instead of propagated. LiveModuleState is the ModuleState view the
 * runtime hands out; it reads and writes this adapter's enabled flag and keycode and exposes the
 * bridged setting handles.
 */
package io.github.ralvalix.remake.internal.api;

import io.github.ralvalix.remake.Client;
import io.github.ralvalix.remake.api.error.ErrorIsolators;
import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.module.ModuleDefinition;
import io.github.ralvalix.remake.api.module.ModuleLifecycle;
import io.github.ralvalix.remake.api.module.ModuleState;
import io.github.ralvalix.remake.api.setting.SettingDefinition;
import io.github.ralvalix.remake.api.setting.SettingHandle;
import io.github.ralvalix.remake.internal.api.SettingBridge.BridgedSetting;
import io.github.ralvalix.remake.module.Category;
import io.github.ralvalix.remake.module.Module;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Supplier;

/**
 * Bridges an API-declared {@link ModuleDefinition} into the client's legacy {@link Module} base.
 *
 * <p>Each adapter corresponds to exactly one definition and holds:
 * <ul>
 *   <li>The original {@link ModuleDefinition}</li>
 *   <li>The bridged {@link BridgedSetting}s, one per definition setting, keyed by {@link JelloId}
 *       so the API's {@link SettingHandle} can read/write through to the legacy storage</li>
 * </ul>
 *
 * <p>The adapter is what {@link JelloApiRuntime} registers with the existing module manager.
 */
final class ModuleAdapter extends Module {
    private final JelloApiRuntime runtime;
    private final ModuleDefinition definition;
    private final LiveModuleState state;
    /**
     * Insertion order follows definition.settings(), so settings() returns handles in declaration
     * order.
     */
    private final Map<JelloId, BridgedSetting<?>> bridgedSettings = new LinkedHashMap<>();
    /**
     * One lazy supplier per setting id, handed to the visibility predicates so each can read its
     * siblings' live values.
     */
    private final Map<JelloId, Supplier<Object>> siblingValueSuppliers = new LinkedHashMap<>();

    /**
     * Ensures the API onInit hook and default enabling run at most once, however often onInit is
     * called.
     */
    private boolean initialised;

    ModuleAdapter(JelloApiRuntime runtime, ModuleDefinition definition) {
        // resolveCategory is static because it runs inside the super call, before the runtime
        // field is assigned.
        super(
                definition.displayName(),
                ensurePeriod(definition.description()),
                resolveCategory(runtime, definition.categoryId()),
                definition.owner().namespace(),
                definition.id().toString());
        this.runtime = runtime;
        this.definition = definition;
        this.state = new LiveModuleState();
        bridgeSettings();
    }

    private static String ensurePeriod(String description) {
        // Examples: null or "" becomes ".", "Speeds up" becomes "Speeds up.", and "Done." is left
        // unchanged.
        if (description == null || description.isEmpty()) return ".";
        return description.endsWith(".") ? description : description + ".";
    }

    private static Category resolveCategory(JelloApiRuntime runtime, JelloId categoryId) {
        // Resolution order: bridged or legacy category via the runtime, then a direct
        // Category.byId, then MISC with a warning.
        Category bridged = runtime.legacyCategory(categoryId);
        if (bridged != null) return bridged;
        Category byId = Category.byId(categoryId.toString());
        if (byId != null) return byId;
        // Unknown category: fall back to MISC.
        Client.LOGGER.warn("[JelloUI] Module {} references unknown category {}; falling back to MISC",
                categoryId, Category.MISC);
        return Category.MISC;
    }

    private void bridgeSettings() {
        for (SettingDefinition<?> settingDef : this.definition.settings()) {
            BridgedSetting<?> bridged = SettingBridge.bridge(settingDef);
            this.bridgedSettings.put(settingDef.id(), bridged);
            // Only settings with a legacy counterpart join the base Module's settings list; the
            // others stay reachable through their handle.
            if (bridged.legacy != null) {
                this.settings.add(bridged.legacy);
            }
            // The supplier reads nothing until a predicate calls it, then goes through
            // readLiveValue.
            this.siblingValueSuppliers.put(settingDef.id(),
                    () -> readLiveValue(settingDef));
        }
        // Apply visibility predicates now that the supplier map is complete so they
        // can evaluate against each other.
        for (SettingDefinition<?> settingDef : this.definition.settings()) {
            BridgedSetting<?> bridged = this.bridgedSettings.get(settingDef.id());
            // Runs as a second pass, because a predicate may reference a setting declared after
            // its own.
            SettingBridge.applyVisibility(settingDef, bridged.legacy, this.siblingValueSuppliers);
        }
    }

    private Object readLiveValue(SettingDefinition<?> settingDef) {
        BridgedSetting<?> bridged = this.bridgedSettings.get(settingDef.id());
        // Falls back to the declared default when the setting is not bridged or its handle throws
        // anything, including Errors.
        if (bridged == null) return settingDef.defaultValue();
        try {
            return bridged.handle.get();
        } catch (Throwable t) {
            return settingDef.defaultValue();
        }
    }

    ModuleDefinition definition() {
        return this.definition;
    }

    LiveModuleState state() {
        return this.state;
    }

    @Override
    public void onInit() {
        // The base onInit runs on every call; only the API hook and default enabling are guarded.
        super.onInit();
        if (this.initialised) return;
        this.initialised = true;
        ModuleLifecycle lifecycle = this.definition.lifecycle();
        ErrorIsolators.swallow("module.lifecycle", this.definition.owner().namespace(),
                "onInit " + this.definition.id(), lifecycle::onInit);
        // Default enabling is skipped when the module is already enabled.
        if (this.definition.defaultEnabled() && !this.enabled) {
            super.setEnabled(true);
        }
    }

    @Override
    public void onEnable() {
        ErrorIsolators.swallow("module.lifecycle", this.definition.owner().namespace(),
                "onEnable " + this.definition.id(), this.definition.lifecycle()::onEnable);
    }

    @Override
    public void onDisable() {
        ErrorIsolators.swallow("module.lifecycle", this.definition.owner().namespace(),
                "onDisable " + this.definition.id(), this.definition.lifecycle()::onDisable);
    }

    void tick() {
        // Package-private tick hook that forwards to the definition's onTick.
        ErrorIsolators.swallow("module.lifecycle", this.definition.owner().namespace(),
                "onTick " + this.definition.id(), this.definition.lifecycle()::onTick);
    }

    void shutdown() {
        // Disable before running the shutdown hook.
        try {
            // A failure while disabling is reported, but onShutdown still runs afterwards.
            if (this.enabled) super.setEnabled(false);
        } catch (Throwable t) {
            ErrorIsolators.report("module.lifecycle", this.definition.owner().namespace(),
                    "shutdown disable " + this.definition.id(), t);
        }
        ErrorIsolators.swallow("module.lifecycle", this.definition.owner().namespace(),
                "onShutdown " + this.definition.id(), this.definition.lifecycle()::onShutdown);
    }

    /** Live view of this module's state. */
    final class LiveModuleState implements ModuleState {
        @Override
        public ModuleDefinition definition() {
            return definition;
        }

        @Override
        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public void setEnabled(boolean newEnabled) {
            // Same-state calls return early, so the base setEnabled runs only on a real change.
            if (ModuleAdapter.this.enabled == newEnabled) return;
            ModuleAdapter.super.setEnabled(newEnabled);
        }

        @Override
        public Optional<JelloId> keybindId() {
            // Keycode 0 means no binding. Otherwise the id is derived, not looked up: owner
            // namespace "ns" and module path "fly" give "ns:keybind_fly".
            if (keycode == 0) return Optional.empty();
            // Derived id: "<namespace>:keybind_<module-path>".
            return Optional.of(io.github.ralvalix.remake.api.id.JelloId.of(
                    definition.owner().namespace(), "keybind_" + definition.id().path()));
        }

        @Override
        public void bindKeybind(io.github.ralvalix.remake.api.id.JelloId keybindId) {
            // Null clears the keycode; otherwise the binding's legacy keycode is copied.
            if (keybindId == null) {
                keycode = 0;
                return;
            }
            // The legacy keycode is copied once, so later rebinding in the keybind registry does
            // not change this module's keycode.
            Optional<Integer> keyCode = runtime.keybindKeyCodeFor(keybindId);
            // An unknown or unbound keybind leaves the current keycode untouched.
            if (keyCode.isEmpty()) {
                Client.LOGGER.warn("[JelloUI] Cannot bind unknown keybind {} to module {}",
                        keybindId, definition.id());
                return;
            }
            keycode = keyCode.get();
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> Optional<SettingHandle<T>> setting(JelloId settingId) {
            BridgedSetting<?> bridged = bridgedSettings.get(settingId);
            if (bridged == null) return Optional.empty();
            // The cast is unchecked: a caller asking for the wrong T gets a handle whose values
            // fail with ClassCastException only when used as T.
            return Optional.of((SettingHandle<T>) bridged.handle);
        }

        @Override
        public Collection<SettingHandle<?>> settings() {
            List<SettingHandle<?>> handles = new ArrayList<>();
            for (BridgedSetting<?> bridged : bridgedSettings.values()) handles.add(bridged.handle);
            // The returned list is a read-only snapshot in declaration order.
            return Collections.unmodifiableList(handles);
        }
    }
}
