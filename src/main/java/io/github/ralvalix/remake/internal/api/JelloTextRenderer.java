/*
 * Adapts the API TextRenderer to the client's RenderUtils and FontUtils helpers through one shared
 * instance, using the HELVETICA_LIGHT_18 font for every draw and measurement.
 */
package io.github.ralvalix.remake.internal.api;

import io.github.ralvalix.remake.api.render.TextRenderer;
import io.github.ralvalix.remake.util.render.RenderUtils;
import io.github.ralvalix.remake.util.render.font.FontAlignment;
import io.github.ralvalix.remake.util.render.font.FontUtils;

/**
 * Delegates {@link TextRenderer} to the client's font helpers, drawing with Helvetica Light 18.
 */
final class JelloTextRenderer implements TextRenderer {
    /**
     * Only instance; the constructor is private, and JelloApiRuntime.dispatchHud passes it into
     * every RenderContext.
     */
    static final JelloTextRenderer INSTANCE = new JelloTextRenderer();

    private JelloTextRenderer() {
    }

    @Override
    public void draw(String text, float x, float y, int argb) {
        // Null or empty text draws nothing.
        if (text == null || text.isEmpty()) return;
        RenderUtils.drawString(FontUtils.HELVETICA_LIGHT_18, x, y, text, argb);
    }

    @Override
    public void drawCentered(String text, float x, float y, float width, int argb) {
        if (text == null || text.isEmpty()) return;
        // The x passed on is the box centre, with centre alignment: x = 10 and width = 100 draw
        // centred at 60.
        RenderUtils.drawString(FontUtils.HELVETICA_LIGHT_18, x + width / 2f, y, text,
                argb, FontAlignment.CENTER, FontAlignment.TOP);
    }

    @Override
    public float width(String text) {
        // Null measures 0; empty text is passed to the font.
        return text == null ? 0f : FontUtils.HELVETICA_LIGHT_18.getWidth(text);
    }
}
