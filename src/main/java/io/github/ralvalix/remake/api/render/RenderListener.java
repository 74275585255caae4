package io.github.ralvalix.remake.api.render;

/**
 * A callback invoked during rendering.
 */
@FunctionalInterface
public interface RenderListener {
    /**
     * Receives a RenderContext whose text() may throw if no text renderer was supplied.
     */
    void onRender(RenderContext context);
}
