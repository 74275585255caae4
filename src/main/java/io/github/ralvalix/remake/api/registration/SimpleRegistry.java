package io.github.ralvalix.remake.api.registration;

import io.github.ralvalix.remake.api.error.ApiUsageException;
import io.github.ralvalix.remake.api.id.JelloId;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The default {@link Registry} implementation. Mutations run under
 * synchronization; reads return unmodifiable snapshot collections.
 *
 * <p>Ids: registrations implementing {@link Identified} carry their own;
 * for anything else, subclasses override {@link #idOf}, otherwise the
 * registration is rejected with {@link ApiUsageException}.
 */
public class SimpleRegistry<T extends OwnedRegistration> implements Registry<T> {

    /**
     * The LinkedHashMap keeps registration order for all(). Every compound read or write locks on
     * this map.
     */
    private final Map<JelloId, T> byId = Collections.synchronizedMap(new LinkedHashMap<>());
    private final ConcurrentMap<Owner, List<T>> byOwner = new ConcurrentHashMap<>();

    @Override
    public T register(T value) {
        if (value == null) throw new ApiUsageException("Cannot register null");
        if (value.owner() == null) {
            throw new ApiUsageException("Registration owner must not be null: " + value);
        }
        // The id and namespace are checked before any lock is taken, so a rejected registration
        // never touches either map.
        JelloId id = idOf(value);
        if (!id.namespace().equals(value.owner().namespace())) {
            throw new ApiUsageException("Registration id " + id
                    + " must use owner namespace " + value.owner().namespace());
        }
        // The duplicate check, the put and the owner list share one lock. Two concurrent
        // registrations of the same id cannot both succeed, and unregister or unregisterAll never
        // runs between the put and the owner list.
        synchronized (byId) {
            T existing = byId.get(id);
            if (existing != null) {
                throw new ApiUsageException("Duplicate registration for " + id
                        + " (existing owner " + existing.owner().id()
                        + ", new owner " + value.owner().id() + ")");
            }
            byId.put(id, value);
            byOwner.computeIfAbsent(value.owner(), o -> Collections.synchronizedList(new ArrayList<>()))
                    .add(value);
        }
        return value;
    }

    @Override
    public Optional<T> unregister(JelloId id) {
        T removed;
        synchronized (byId) {
            removed = byId.remove(id);
            if (removed != null) {
                List<T> list = byOwner.get(removed.owner());
                if (list != null) synchronized (list) { list.remove(removed); }
            }
        }
        return Optional.ofNullable(removed);
    }

    @Override
    public Collection<T> unregisterAll(Owner owner) {
        if (owner == null) return List.of();
        // Under the lock that register and unregister take, so the owner list and byId agree.
        // Later registrations by this owner start a fresh list and are not cleared here.
        synchronized (byId) {
            List<T> owned = byOwner.remove(owner);
            if (owned == null) return List.of();
            List<T> snapshot;
            synchronized (owned) {
                snapshot = new ArrayList<>(owned);
                owned.clear();
            }
            // The two-argument remove deletes only if the id still maps to this same value. A
            // newer registration under that id survives.
            for (T value : snapshot) byId.remove(idOf(value), value);
            return Collections.unmodifiableList(snapshot);
        }
    }

    @Override
    public Optional<T> get(JelloId id) {
        synchronized (byId) { return Optional.ofNullable(byId.get(id)); }
    }

    @Override
    public Collection<T> all() {
        synchronized (byId) { return Collections.unmodifiableCollection(new ArrayList<>(byId.values())); }
    }

    @Override
    public Collection<T> allOwnedBy(Owner owner) {
        List<T> list = byOwner.get(owner);
        if (list == null) return List.of();
        synchronized (list) { return Collections.unmodifiableList(new ArrayList<>(list)); }
    }

    @Override
    public boolean isEmpty() {
        synchronized (byId) { return byId.isEmpty(); }
    }

    @Override
    public int size() {
        synchronized (byId) { return byId.size(); }
    }

    /** Id extraction. Override for registration families that key themselves differently. */
    protected JelloId idOf(T value) {
        // Ids for non-Identified values come only from a subclass override. Otherwise registration
        // fails.
        if (value instanceof Identified identified) return identified.id();
        throw new ApiUsageException(
                "Registration " + value.getClass().getName() + " does not implement Identified; "
                        + "override idOf() in the registry");
    }
}
