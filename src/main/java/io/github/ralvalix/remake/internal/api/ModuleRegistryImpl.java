/*
 * Keeps module definitions in the shared registry and pairs each with a ModuleAdapter that is held
 * by the runtime and by a local tick list. Registration adds the definition first, then builds the
 * adapter and hands it to the runtime, and removes the registry entry again if either step throws.
 * Removal by id or by owner takes the adapter back from the runtime, drops it from the tick list
 * and shuts it down. dispatchTick walks the tick list in registration order and ticks only enabled
 * adapters.
 */
package io.github.ralvalix.remake.internal.api;

import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.module.ModuleDefinition;
import io.github.ralvalix.remake.api.module.ModuleRegistry;
import io.github.ralvalix.remake.api.module.ModuleState;
import io.github.ralvalix.remake.api.registration.Owner;
import io.github.ralvalix.remake.api.registration.SimpleRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

final class ModuleRegistryImpl extends SimpleRegistry<ModuleDefinition> implements ModuleRegistry {

    private final JelloApiRuntime runtime;
    /**
     * Holds adapters in registration order, and only those the runtime has accepted; dispatchTick
     * reads this list.
     */
    private final List<ModuleAdapter> tickable = new ArrayList<>();

    ModuleRegistryImpl(JelloApiRuntime runtime) {
        this.runtime = runtime;
    }

    @Override
    public ModuleDefinition register(ModuleDefinition value) {
        // The definition is registered before its adapter exists, so an adapter that cannot be
        // built or is rejected is rolled back below. This keeps the registry and the runtime from
        // disagreeing about which modules exist.
        super.register(value);
        ModuleAdapter adapter;
        try {
            adapter = new ModuleAdapter(runtime, value);
            runtime.registerModuleAdapter(adapter);
        } catch (RuntimeException | Error e) {
            super.unregister(value.id());
            throw e;
        }
        // Added only after the runtime has accepted the adapter, so a failed registration never
        // leaves a tick target behind.
        tickable.add(adapter);
        return value;
    }

    @Override
    public java.util.Optional<ModuleDefinition> unregister(JelloId id) {
        java.util.Optional<ModuleDefinition> removed = super.unregister(id);
        removed.ifPresent(def -> {
            // Runs only when the registry really held the id, so an unknown id returns empty and
            // changes nothing.
            ModuleAdapter adapter = runtime.removeModuleAdapter(id);
            if (adapter != null) {
                tickable.remove(adapter);
                // The adapter leaves the tick list before shutdown, so later dispatchTick calls no
                // longer reach it.
                adapter.shutdown();
            }
        });
        return removed;
    }

    @Override
    public Collection<ModuleDefinition> unregisterAll(Owner owner) {
        Collection<ModuleDefinition> removed = super.unregisterAll(owner);
        for (ModuleDefinition def : removed) {
            ModuleAdapter adapter = runtime.removeModuleAdapter(def.id());
            if (adapter != null) {
                tickable.remove(adapter);
                adapter.shutdown();
            }
        }
        return removed;
    }

    @Override
    public Optional<ModuleState> state(JelloId id) {
        // Module state comes from the runtime, not from this registry's entries.
        return runtime.stateFor(id);
    }

    void dispatchTick() {
        // Iterates over a copy, so a tick that registers or removes modules does not change the
        // list during the loop.
        for (ModuleAdapter adapter : new ArrayList<>(tickable)) {
            if (adapter.enabled) {
                adapter.tick();
            }
        }
    }
}
