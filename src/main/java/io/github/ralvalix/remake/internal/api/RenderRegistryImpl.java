/*
 * Stores render subscriptions both in the inherited id-keyed registry and in one list per
 * RenderPhase, with each list kept sorted by ascending priority. register builds the subscription,
 * adds it to the registry and then to its phase list, while unregister and unregisterAll remove it
 * from both. dispatch runs one phase's listeners in priority order. Each listener is wrapped so
 * that the OpenGL attributes, the projection and modelview matrices, the matrix mode and the
 * LegacyRenderSystem state are saved before it runs and restored after, even when it throws, and
 * its changes do not reach the next listener.
 */
package io.github.ralvalix.remake.internal.api;

import io.github.ralvalix.remake.api.error.ErrorIsolators;
import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.registration.Owner;
import io.github.ralvalix.remake.api.registration.SimpleRegistry;
import io.github.ralvalix.remake.api.render.RenderContext;
import io.github.ralvalix.remake.api.render.RenderListener;
import io.github.ralvalix.remake.api.render.RenderListenerRegistry;
import io.github.ralvalix.remake.api.render.RenderPhase;
import io.github.ralvalix.remake.api.render.RenderSubscription;
import io.github.ralvalix.remake.util.render.LegacyRenderSystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import static org.lwjgl.opengl.GL11.GL_ALL_ATTRIB_BITS;
import static org.lwjgl.opengl.GL11.GL_MATRIX_MODE;
import static org.lwjgl.opengl.GL11.GL_MODELVIEW;
import static org.lwjgl.opengl.GL11.GL_PROJECTION;
import static org.lwjgl.opengl.GL11.glGetInteger;
import static org.lwjgl.opengl.GL11.glMatrixMode;
import static org.lwjgl.opengl.GL11.glPopAttrib;
import static org.lwjgl.opengl.GL11.glPopMatrix;
import static org.lwjgl.opengl.GL11.glPushAttrib;
import static org.lwjgl.opengl.GL11.glPushMatrix;

/**
 * Per-{@link RenderPhase} bucket storage, sorted by priority. Errors are isolated;
 * one failing listener does not stop the dispatch.
 */
final class RenderRegistryImpl extends SimpleRegistry<RenderSubscription> implements RenderListenerRegistry {

    /**
     * The constructor fills this map with an empty list for every phase, so get returns null only
     * for a null phase.
     */
    private final Map<RenderPhase, List<RenderSubscription>> byPhase = new EnumMap<>(RenderPhase.class);

    RenderRegistryImpl(JelloApiRuntime runtime) {
        // Creates every bucket up front, so register, unregister and dispatch never need to create
        // lists.
        for (RenderPhase phase : RenderPhase.values()) {
            byPhase.put(phase, new ArrayList<>());
        }
    }

    @Override
    public RenderSubscription register(Owner owner, JelloId id, RenderPhase phase, int priority, RenderListener listener) {
        Objects.requireNonNull(owner, "owner");
        Objects.requireNonNull(id, "id");
        Objects.requireNonNull(phase, "phase");
        Objects.requireNonNull(listener, "listener");
        RenderSubscription subscription = new SubscriptionImpl(owner, id, phase, priority, listener);
        // The base registry is called before the bucket, so if that call throws, the subscription
        // never reaches a bucket.
        super.register(subscription);
        List<RenderSubscription> bucket = byPhase.get(phase);
        bucket.add(subscription);
        // Re-sorted after each insert. List.sort is stable, so equal priorities keep their
        // registration order, and lower values run first: priorities 10, -5 and 0 dispatch as -5,
        // 0, 10.
        bucket.sort(Comparator.comparingInt(RenderSubscription::priority));
        return subscription;
    }

    @Override
    public Optional<RenderSubscription> unregister(JelloId id) {
        Optional<RenderSubscription> removed = super.unregister(id);
        // The bucket is found from the subscription's phase, which is final in SubscriptionImpl,
        // so it is the same bucket the subscription was added to.
        removed.ifPresent(s -> byPhase.get(s.phase()).remove(s));
        return removed;
    }

    @Override
    public Collection<RenderSubscription> unregisterAll(Owner owner) {
        Collection<RenderSubscription> removed = super.unregisterAll(owner);
        for (RenderSubscription s : removed) {
            byPhase.get(s.phase()).remove(s);
        }
        return removed;
    }

    void dispatch(RenderPhase phase, RenderContext context) {
        List<RenderSubscription> bucket = byPhase.get(phase);
        // A null bucket can come only from a null phase, because every phase has a list.
        if (bucket == null || bucket.isEmpty()) return;
        // Iterates over a copy, so a listener that registers or unregisters during rendering does
        // not disturb the loop.
        for (RenderSubscription sub : new ArrayList<>(bucket)) {
            renderIsolated(sub, context);
        }
    }

    private static void renderIsolated(RenderSubscription sub, RenderContext context) {
        // Saves the LegacyRenderSystem state and the current matrix mode before anything is
        // pushed, so the finally block can put back exactly what was active.
        LegacyRenderSystem.StateSnapshot state = LegacyRenderSystem.captureState();
        int matrixMode = glGetInteger(GL_MATRIX_MODE);
        // Pushes all attribute bits and both the projection and modelview matrices; the listener
        // then runs in modelview mode.
        glPushAttrib(GL_ALL_ATTRIB_BITS);
        glMatrixMode(GL_PROJECTION);
        glPushMatrix();
        glMatrixMode(GL_MODELVIEW);
        glPushMatrix();
        try {
            // The failure is swallowed and tagged with the owner's namespace and the subscription
            // id, so the loop in dispatch goes on to the next listener.
            ErrorIsolators.swallow("render.listener", sub.owner().namespace(), "render " + sub.id(), () -> sub.listener().onRender(context));
        } finally {
            // Pops in the reverse order of the pushes, then restores the saved matrix mode and the
            // attribute stack, and restores the LegacyRenderSystem snapshot last.
            glMatrixMode(GL_MODELVIEW);
            glPopMatrix();
            glMatrixMode(GL_PROJECTION);
            glPopMatrix();
            glMatrixMode(matrixMode);
            glPopAttrib();
            LegacyRenderSystem.restoreState(state);
        }
    }

    /**
     * An immutable value holder; its phase and priority never change after construction, which the
     * bucket sort and bucket removal depend on.
     */
    private static final class SubscriptionImpl implements RenderSubscription {
        private final Owner owner;
        private final JelloId id;
        private final RenderPhase phase;
        private final int priority;
        private final RenderListener listener;

        SubscriptionImpl(Owner owner, JelloId id, RenderPhase phase, int priority, RenderListener listener) {
            this.owner = owner;
            this.id = id;
            this.phase = phase;
            this.priority = priority;
            this.listener = listener;
        }

        @Override public Owner owner() { return owner; }
        @Override public JelloId id() { return id; }
        @Override public RenderPhase phase() { return phase; }
        @Override public int priority() { return priority; }
        @Override public RenderListener listener() { return listener; }
    }
}
