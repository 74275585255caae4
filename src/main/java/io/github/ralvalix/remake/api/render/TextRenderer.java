package io.github.ralvalix.remake.api.render;

/**
 * Text drawing used by render listeners.
 */
public interface TextRenderer {

    /** Draws text at (x, y). */
    void draw(String text, float x, float y, int argb);

    /** Draws text horizontally centered. */
    void drawCentered(String text, float x, float y, float width, int argb);

    /** Width of the text in draw units. */
    float width(String text);
}
