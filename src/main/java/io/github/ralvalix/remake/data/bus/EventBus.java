/*
 * Finds @Subscribe methods by reflection on registered objects and their superclasses, keeps them
 * in one priority-sorted list, and caches the matching listeners for each concrete event class.
 * register and unregister are synchronized and clear that cache. call is not synchronized: it
 * reads the copy-on-write list and builds a cache entry the first time each event class is posted.
 * Listeners run through Method.invoke.
 */
package io.github.ralvalix.remake.data.bus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Calls the {@link Subscribe} methods of registered objects with each event of their parameter's
 * type (or a subtype), from {@link Priority#HIGHEST} to {@link Priority#LOWEST}. A listener that
 * throws is logged and the others still run.
 */
public final class EventBus {
    private static final Logger LOGGER = LogManager.getLogger("JelloUI");

    /**
     * type is the single parameter's type. It is matched with isAssignableFrom, so a listener on a
     * supertype hears every subclass.
     */
    private record Listener(Object owner, Method method, Class<?> type, Priority priority) {
    }

    /** Sorted by priority; listeners of one priority keep their registration order. */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Map<Class<?>, List<Listener>> byEventType = new ConcurrentHashMap<>();

    public synchronized void register(Object owner) {
        // An owner that is already registered, compared by identity, is skipped, so registering
        // twice does not double its calls.
        if (owner == null || listeners.stream().anyMatch(l -> l.owner == owner)) return;
        List<Listener> all = new ArrayList<>(listeners);
        for (Class<?> c = owner.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Subscribe subscribe = method.getAnnotation(Subscribe.class);
                // Annotated methods that do not take exactly one parameter are skipped without a
                // warning.
                if (subscribe == null || method.getParameterCount() != 1) continue;
                method.setAccessible(true);
                all.add(new Listener(owner, method, method.getParameterTypes()[0], subscribe.priority()));
            }
        }
        // Enum comparison uses declaration order, so reversed puts the priority declared last
        // first. The sort is stable, which keeps registration order within one priority.
        all.sort(Comparator.comparing((Listener l) -> l.priority).reversed());
        listeners.clear();
        listeners.addAll(all);
        // Cache entries are filtered copies of the old list, so they are dropped and rebuilt on
        // the next call.
        byEventType.clear();
    }

    public synchronized void unregister(Object owner) {
        if (listeners.removeIf(l -> l.owner == owner)) byEventType.clear();
    }

    public void call(Object event) {
        // Keyed by the event's exact runtime class; the filtered list it stores is unmodifiable.
        List<Listener> targets = byEventType.computeIfAbsent(event.getClass(),
                type -> listeners.stream().filter(l -> l.type.isAssignableFrom(type)).toList());
        for (Listener listener : targets) {
            try {
                listener.method.invoke(listener.owner, event);
            } catch (InvocationTargetException e) {
                // getCause logs the listener's own exception rather than the reflection wrapper.
                LOGGER.error("Listener {} failed on {}", listener.method, event.getClass().getSimpleName(), e.getCause());
            } catch (IllegalAccessException e) {
                LOGGER.error("Listener {} is not accessible", listener.method, e);
            }
        }
    }
}
