package io.github.ralvalix.remake.api.registration;

import io.github.ralvalix.remake.api.error.ApiRuntimeException;
import io.github.ralvalix.remake.api.id.JelloId;

import java.util.Collection;
import java.util.Optional;
import java.util.function.Predicate;

/**
 * A lookup-by-id registry for {@link OwnedRegistration}s.
 *
 * <ul>
 *   <li><b>Unique ids.</b> Registering two registrations with the same id
 *       is rejected.</li>
 *   <li><b>Owner-scoped teardown.</b> {@link #unregisterAll(Owner)} removes
 *       every registration of that owner.</li>
 * </ul>
 */
public interface Registry<T extends OwnedRegistration> {

    /**
     * Registers a registration. Its id must be unique in this registry.
     *
     * @return the registration, for chaining
     */
    T register(T registration);

    /** Removes a registration by id. Absent if never registered. */
    Optional<T> unregister(JelloId id);

    /**
     * Removes every registration owned by the given owner.
     *
     * @return the removed registrations
     */
    Collection<T> unregisterAll(Owner owner);

    Optional<T> get(JelloId id);

    /** {@link #get} for "this id must exist" call sites; "absent" means a caller bug. */
    default T require(JelloId id) {
        // Thrown as ApiRuntimeException, unlike the ApiUsageException that SimpleRegistry throws
        // for bad registrations.
        return get(id).orElseThrow(() -> new ApiRuntimeException(
                "No registration for " + id));
    }

    /**
     * In SimpleRegistry this is a copy, so later registrations do not show up in it.
     */
    Collection<T> all();

    /** Registrations owned by a single mod. */
    Collection<T> allOwnedBy(Owner owner);

    boolean isEmpty();

    int size();

    /** Filters for the common "who registered this" question. */
    default Predicate<T> byNamespace(String namespace) {
        // In SimpleRegistry the owner namespace always equals the id namespace, so this filters by
        // id namespace too. A null namespace matches nothing.
        return t -> t.owner().namespace().equals(namespace);
    }
}
