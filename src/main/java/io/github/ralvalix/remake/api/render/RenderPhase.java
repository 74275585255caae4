package io.github.ralvalix.remake.api.render;

/**
 * When a render listener is called.
 */
public enum RenderPhase {
    /** World render pass. */
    WORLD_3D,

    /** Gui-scaled 2d HUD draw space. */
    HUD_2D,

    /** Overlay drawn over the screen. */
    SCREEN_OVERLAY
}
