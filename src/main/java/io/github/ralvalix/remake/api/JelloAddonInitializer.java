/*
 * Contract for add-ons that receive the installed JelloApi to set themselves up.
 */
package io.github.ralvalix.remake.api;

public interface JelloAddonInitializer {
        void initializeJelloAddon(JelloApi api);
}
