/*
 * Contract for an owned, identified HUD element that has a display name and a default anchor and
 * draws itself at a given position. Size and visibility are optional hooks.
 */
package io.github.ralvalix.remake.api.hud;

import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.registration.Identified;
import io.github.ralvalix.remake.api.registration.OwnedRegistration;
import io.github.ralvalix.remake.api.registration.Owner;
import io.github.ralvalix.remake.api.render.RenderContext;

import java.util.Optional;
import java.util.function.Predicate;

public interface HudWidget extends OwnedRegistration, Identified {

    @Override
    Owner owner();

    @Override
    JelloId id();

    String displayName();

    HudAnchor defaultAnchor();

    /**
     * Empty means the widget states no preferred size.
     */
    default Optional<float[]> preferredSize() {
        return Optional.empty();
    }

    /**
     * The default predicate accepts every context, so the widget shows unless this is overridden.
     */
    default Predicate<RenderContext> visible() {
        return ctx -> true;
    }

    /**
     * Draws the widget at the given position.
     */
    void render(RenderContext context, float x, float y);
}
