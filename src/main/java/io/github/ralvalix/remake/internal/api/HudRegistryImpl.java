package io.github.ralvalix.remake.internal.api;

import io.github.ralvalix.remake.api.error.ErrorIsolators;
import io.github.ralvalix.remake.api.hud.HudRegistry;
import io.github.ralvalix.remake.api.hud.HudWidget;
import io.github.ralvalix.remake.api.id.JelloId;
import io.github.ralvalix.remake.api.registration.Owner;
import io.github.ralvalix.remake.api.registration.SimpleRegistry;
import io.github.ralvalix.remake.api.render.RenderContext;
import io.github.ralvalix.remake.util.render.LegacyRenderSystem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;

import org.lwjgl.opengl.GL11;

/** The core-owned {@link HudRegistry}, driven through {@link #dispatch(RenderContext)}. The loop is
 *  fault-isolated around each widget and snapshots the registration set so a callback that
 *  (un)registers cannot disturb iteration. */
final class HudRegistryImpl extends SimpleRegistry<HudWidget> implements HudRegistry {

    @Override
    public HudWidget register(HudWidget value) {
        return super.register(value);
    }

    @Override
    public Optional<HudWidget> unregister(JelloId id) {
        return super.unregister(id);
    }

    @Override
    public Collection<HudWidget> unregisterAll(Owner owner) {
        return super.unregisterAll(owner);
    }

    /** For every registered widget: evaluate visibility, and when visible render it at the position its
     *  {@link HudWidget#defaultAnchor() anchor} gives for its (possibly absent)
     *  {@link HudWidget#preferredSize() preferred size} on the context's GUI-scaled screen, inside error
     *  isolation that also restores the GL state afterwards. */
    void dispatch(RenderContext context) {
        // This iterates over a copy, so a widget callback that registers or unregisters changes
        // only the next dispatch.
        for (HudWidget widget : new ArrayList<>(all())) {
            boolean visible;
            try {
                visible = widget.visible().test(context);
            } catch (Throwable t) {
                ErrorIsolators.report("hud.visible", widget.owner().namespace(),
                        "visibility predicate " + widget.id(), t);
                // A throwing predicate skips only this widget for this frame; the remaining
                // widgets still render.
                continue;
            }
            if (!visible) {
                continue;
            }

            Optional<float[]> size = widget.preferredSize();
            // With no preferred size, the width is a quarter of the screen, for example 1280 / 4 =
            // 320. The height falls back to 16 both when the size is absent and when the array
            // holds only a width.
            float width = size.map(a -> a[0]).orElse(context.screenWidth() / 4.0f);
            float height = size.map(a -> a.length > 1 ? a[1] : 16.0f).orElse(16.0f);

            // The anchors form a 3x3 grid, vertical first: column 0, 1, 2 is left, centre, right and
            // row 0, 1, 2 is top, middle, bottom.
            int column = widget.defaultAnchor().ordinal() % 3;
            int row = widget.defaultAnchor().ordinal() / 3;
            float x = column * (context.screenWidth() - width) / 2.0f;
            float y = row * (context.screenHeight() - height) / 2.0f;

            renderIsolated(widget, context, x, y);
        }
    }

    /** Runs one widget's render under isolation. GL attributes and both matrix stacks are pushed before
     *  the callback and popped in {@code finally}; the {@link LegacyRenderSystem#captureState() snapshot}
     *  is restored afterwards as well. */
    private static void renderIsolated(HudWidget widget, RenderContext context, float x, float y) {
        // The snapshot is taken before any push, so restoring it afterwards returns to the
        // caller's state.
        LegacyRenderSystem.StateSnapshot state = LegacyRenderSystem.captureState();
        // The current matrix mode is saved so it can be put back exactly after both stacks are popped.
        int matrixMode = GL11.glGetInteger(GL11.GL_MATRIX_MODE);
        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPushMatrix();
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPushMatrix();
        try {
            ErrorIsolators.swallow("hud.render", widget.owner().namespace(),
                    "render " + widget.id(), () -> widget.render(context, x, y));
        } finally {
            // Pops mirror the pushes in reverse: modelview first, then projection. After that the
            // saved matrix mode is set back, and the attributes are popped last.
            GL11.glMatrixMode(GL11.GL_MODELVIEW);
            GL11.glPopMatrix();
            GL11.glMatrixMode(GL11.GL_PROJECTION);
            GL11.glPopMatrix();
            GL11.glMatrixMode(matrixMode);
            GL11.glPopAttrib();
            LegacyRenderSystem.restoreState(state);
        }
    }
}
