/*
 * Gives access to the shared JelloTextRenderer instance as a TextRenderer.
 */
package io.github.ralvalix.remake.internal.api;

import io.github.ralvalix.remake.api.render.TextRenderer;

/**
 * Built-in render helpers.
 */
public final class RenderContexts {

    private RenderContexts() {}

    public static TextRenderer jelloText() {
        return JelloTextRenderer.INSTANCE;
    }
}
