/*
 * Registry of HudWidget entries; it adds nothing to the base Registry contract.
 */
package io.github.ralvalix.remake.api.hud;

import io.github.ralvalix.remake.api.registration.Registry;

public interface HudRegistry extends Registry<HudWidget> {
}
