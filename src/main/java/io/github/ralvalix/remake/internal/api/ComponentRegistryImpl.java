package io.github.ralvalix.remake.internal.api;

import io.github.ralvalix.remake.Client;
import io.github.ralvalix.remake.api.component.ComponentProvider;
import io.github.ralvalix.remake.api.component.ComponentRegistry;
import io.github.ralvalix.remake.api.error.ErrorIsolators;
import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.registration.Owner;
import io.github.ralvalix.remake.api.registration.SimpleRegistry;

import java.util.Collection;
import java.util.Optional;
import java.util.function.Consumer;

/** The core-owned {@link ComponentRegistry}. Opening a component hands its provider to the
 *  {@link #installOpener(java.util.function.Consumer) installed opener}; without an opener, opening a
 *  component is a reported no-op rather than a silent success. */
final class ComponentRegistryImpl extends SimpleRegistry<ComponentProvider> implements ComponentRegistry {

    private volatile Consumer<ComponentProvider> opener;

    /** Installs the open path used by {@link #open(JelloId)}; passing {@code null} removes a previously
     *  installed opener. */
    void installOpener(Consumer<ComponentProvider> opener) {
        this.opener = opener;
    }

    @Override
    public ComponentProvider register(ComponentProvider value) {
        return super.register(value);
    }

    @Override
    public Optional<ComponentProvider> unregister(JelloId id) {
        return super.unregister(id);
    }

    @Override
    public Collection<ComponentProvider> unregisterAll(Owner owner) {
        return super.unregisterAll(owner);
    }

    @Override
    public boolean open(JelloId id) {
        Optional<ComponentProvider> provider = get(id);
        if (provider.isEmpty()) {
            Client.LOGGER.warn("[JelloUI] Cannot open component: no provider registered for {}", id);
            return false;
        }

        // The volatile field is read once, so the null check and the call use the same opener even
        // if another thread reinstalls it in between.
        Consumer<ComponentProvider> activeOpener = opener;
        if (activeOpener == null) {
            Client.LOGGER.error("[JelloUI] Cannot open component {}: no core screen opener bridge is installed. " +
                    "The host must wire addon screen opening before components can be opened.", id);
            return false;
        }

        ComponentProvider def = provider.get();
        try {
            // The opener receives the registered provider instance itself. The return value means
            // the opener completed, not that a screen is now showing.
            activeOpener.accept(def);
            return true;
        } catch (Throwable t) {
            ErrorIsolators.report("component.open", def.owner().namespace(), "build " + id, t);
            return false;
        }
    }
}
