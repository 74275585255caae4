/*
 * Stores keybind definitions through SimpleRegistry and keeps beside them each keybind's current
 * binding, initially its default, plus the set of bindings held down. Raw GLFW key and mouse
 * events enter through dispatchKey and dispatchMouse. They are matched against current bindings
 * and their required modifiers; onPress fires once per physical press and onRelease fires only for
 * HOLD triggers, with action exceptions isolated by ErrorIsolators. Bindings are saved to and
 * loaded from JSON keyed by id string, and keyCodeFor converts a binding into the legacy module
 * keycode. Every removal path also clears the id's binding and held flag.
 */
package io.github.ralvalix.remake.internal.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.github.ralvalix.remake.Client;
import io.github.ralvalix.remake.api.error.ApiUsageException;
import io.github.ralvalix.remake.api.error.ErrorIsolators;
import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.keybind.InputBinding;
import io.github.ralvalix.remake.api.keybind.KeybindAction;
import io.github.ralvalix.remake.api.keybind.KeybindDefinition;
import io.github.ralvalix.remake.api.keybind.KeybindRegistry;
import io.github.ralvalix.remake.api.registration.Owner;
import io.github.ralvalix.remake.api.registration.SimpleRegistry;

import org.lwjgl.glfw.GLFW;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Consumer;

final class KeybindRegistryImpl extends SimpleRegistry<KeybindDefinition> implements KeybindRegistry {
    /**
     * Holds an entry for every registered id, since register stores the default. It may differ
     * from the default after setBinding or load.
     */
    private final Map<JelloId, InputBinding> currentBindings = new HashMap<>();

    /** Bindings currently held down; pairs presses with their releases. */
    private final Set<JelloId> held = new HashSet<>();

    /**
     * Only these four modifier bits can be required. Any other bits in a binding's modifiers are
     * masked away before matching.
     */
    private static final int BINDING_MODIFIER_MASK =
            GLFW.GLFW_MOD_SHIFT
                    | GLFW.GLFW_MOD_CONTROL
                    | GLFW.GLFW_MOD_ALT
                    | GLFW.GLFW_MOD_SUPER;

    KeybindRegistryImpl(JelloApiRuntime runtime) {
    }

    @Override
    public KeybindDefinition register(KeybindDefinition value) {
        // The default binding is stored only after the base registry accepts the definition.
        super.register(value);
        this.currentBindings.put(value.id(), value.defaultBinding());
        return value;
    }

    @Override
    public Optional<KeybindDefinition> unregister(JelloId id) {
        Optional<KeybindDefinition> removed = super.unregister(id);
        // Side state is cleared only when a definition was actually removed.
        removed.ifPresent(def -> {
            this.currentBindings.remove(id);
            this.held.remove(id);
        });
        return removed;
    }

    @Override
    public Collection<KeybindDefinition> unregisterAll(Owner owner) {
        Collection<KeybindDefinition> removed = super.unregisterAll(owner);
        for (KeybindDefinition def : removed) {
            this.currentBindings.remove(def.id());
            this.held.remove(def.id());
        }
        return removed;
    }

    /** Non-interface lookup; empty when the binding is missing or unbound. */
    Optional<InputBinding> bindingFor(JelloId id) {
        InputBinding binding = this.currentBindings.get(id);
        return binding == null || binding.unbound() ? Optional.empty() : Optional.of(binding);
    }

    @Override
    public Optional<InputBinding> binding(JelloId id) {
        // Present for every registered id, with UNBOUND when no current entry exists; empty only
        // for unknown ids.
        return get(id).map(ignored -> this.currentBindings.getOrDefault(id, InputBinding.UNBOUND));
    }

    @Override
    public void setBinding(JelloId id, InputBinding binding) {
        if (id == null || binding == null) {
            throw new ApiUsageException("Keybind id and binding must not be null");
        }
        if (get(id).isEmpty()) {
            throw new ApiUsageException("Cannot rebind unknown keybind " + id);
        }
        this.currentBindings.put(id, binding);
        // Clearing held matters because a release is matched against the new binding. Otherwise a
        // hold of the old key could never be released and would block onPress for the new binding,
        // and onRelease for that old hold is not fired.
        this.held.remove(id);
    }

    void save(JsonObject target) {
        for (KeybindDefinition definition : all()) {
            InputBinding binding = this.currentBindings.getOrDefault(definition.id(), definition.defaultBinding());
            JsonObject value = new JsonObject();
            // Mouse and unbound bindings both write mouseButton() as their code; only key bindings
            // write keyCode().
            value.addProperty("type", binding.unbound() ? "unbound" : binding.isKey() ? "key" : "mouse");
            value.addProperty("code", binding.isKey() ? binding.keyCode() : binding.mouseButton());
            value.addProperty("modifiers", binding.modifiers());
            // Each entry is keyed by the id string, which load parses back with JelloId.of.
            target.add(definition.id().toString(), value);
        }
    }

    void load(JsonObject source) {
        if (source == null) return;
        for (Map.Entry<String, JsonElement> entry : source.entrySet()) {
            try {
                JelloId id = JelloId.of(entry.getKey());
                // Entries for ids no longer registered, or whose value is not an object, are
                // skipped quietly.
                if (get(id).isEmpty() || !entry.getValue().isJsonObject()) continue;
                JsonObject value = entry.getValue().getAsJsonObject();
                // Missing fields default to unbound, code -1 and modifiers 0, and any type other
                // than key or mouse becomes UNBOUND.
                String type = value.has("type") ? value.get("type").getAsString() : "unbound";
                int code = value.has("code") ? value.get("code").getAsInt() : -1;
                int modifiers = value.has("modifiers") ? value.get("modifiers").getAsInt() : 0;
                InputBinding binding = switch (type) {
                    case "key" -> InputBinding.key(code, modifiers);
                    case "mouse" -> InputBinding.mouse(code, modifiers);
                    default -> InputBinding.UNBOUND;
                };
                setBinding(id, binding);
            } catch (RuntimeException failure) {
                Client.LOGGER.warn("[JelloUI] Ignoring invalid persisted keybind {}", entry.getKey(), failure);
            }
        }
    }

    /** Legacy module keycode for a binding: key codes as-is, mouse buttons as -100 - button. */
    Optional<Integer> keyCodeFor(JelloId id) {
        // Examples: key code 65 gives 65, mouse button 1 gives -101, and an unbound or unknown
        // keybind gives empty.
        Optional<InputBinding> binding = bindingFor(id);
        if (binding.isEmpty()) return Optional.empty();
        InputBinding b = binding.get();
        if (b.isKey()) return Optional.of(b.keyCode());
        if (b.isMouse()) return Optional.of(-100 - b.mouseButton());
        return Optional.empty();
    }

    boolean dispatchKey(int key, int scancode, int action, int modifiers) {
        return dispatch(key, action, modifiers, true);
    }

    /** Mouse buttons are encoded as -100 - button. */
    boolean dispatchMouse(int button, int action, int mods) {
        // Encoding the button lets the shared dispatch compare one int: button 0 becomes -100.
        return dispatch(-100 - button, action, mods, false);
    }

    /** A repeat reports still-held bindings as handled without firing them again. */
    private boolean dispatch(int code, int action, int modifiers, boolean isKey) {
        // Only press, release and repeat are handled.
        if (action != GLFW.GLFW_PRESS
                && action != GLFW.GLFW_RELEASE
                && action != GLFW.GLFW_REPEAT) {
            return false;
        }
        boolean matched = false;
        // Iterates a copy so an action that registers or unregisters keybinds while firing cannot
        // disturb the loop.
        for (KeybindDefinition def : new ArrayList<>(all())) {
            InputBinding binding = this.currentBindings.get(def.id());
            if (binding == null || binding.unbound()) continue;
            boolean matches = isKey
                    ? binding.isKey() && binding.keyCode() == code
                    : binding.isMouse() && -100 - binding.mouseButton() == code;
            if (action == GLFW.GLFW_RELEASE) {
                // Pair by physical hold, never by modifiers: releasing Ctrl before R must still
                // fire onRelease. Only HOLD bindings opt into the lifecycle.
                if (matches && this.held.remove(def.id())) {
                    // Counts as handled for every trigger type, but only HOLD bindings receive
                    // onRelease.
                    matched = true;
                    if (def.action().trigger() == KeybindAction.Trigger.HOLD) {
                        fire(def, KeybindAction::onRelease, "onRelease");
                    }
                }
                continue;
            }
            int required = binding.modifiers() & BINDING_MODIFIER_MASK;
            // Extra held modifiers are allowed. A Ctrl+R binding requires only the control bit, so
            // Ctrl+Shift+R matches it, while Shift+R alone does not.
            if (!matches || (modifiers & required) != required) continue;
            if (action == GLFW.GLFW_REPEAT) {
                // A repeat counts as handled only while the binding is held.
                matched |= this.held.contains(def.id());
                continue;
            }
            // A press that matches an already-held binding, with no release seen, is still
            // reported as handled.
            matched = true;
            // onPress fires once per physical press.
            if (this.held.add(def.id())) {
                fire(def, KeybindAction::onPress, "onPress");
            }
        }
        return matched;
    }

    private void fire(KeybindDefinition def, Consumer<KeybindAction> invoker, String label) {
        // Exceptions from the action are swallowed and reported under the owner's namespace with
        // the hook label and keybind id.
        ErrorIsolators.swallow("keybind.action", def.owner().namespace(), label + " " + def.id(),
                () -> invoker.accept(def.action()));
    }
}
