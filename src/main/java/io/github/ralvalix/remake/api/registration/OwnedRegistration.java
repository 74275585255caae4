package io.github.ralvalix.remake.api.registration;

/**
 * A registration that knows which mod declared it, so registries can
 * remove everything an owner registered.
 */
public interface OwnedRegistration {
    /**
     * SimpleRegistry rejects a null owner. It also requires the registration id's namespace to
     * equal this owner's namespace.
     */
    Owner owner();
}
