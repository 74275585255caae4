/*
 * Draws a button as its label text alone, with no background. The text's opacity shows its state.
 */
package io.github.ralvalix.remake.gui.framework.widget;

import io.github.ralvalix.remake.gui.framework.core.GuiComponent;
import io.github.ralvalix.remake.util.math.color.ColorHelper;

import org.newdawn.slick.opengl.font.TrueTypeFont;

/** A button drawn as its label alone, dimmed until hovered. */
public class TextButton extends Button {
    public TextButton(GuiComponent parent, String name, int x, int y, int width, int height, ColorHelper colors,
                      String text, TrueTypeFont font) {
        super(parent, name, x, y, width, height, colors, text, font);
    }

    @Override
    public void draw(float partialTicks) {
        applyTranslationTransforms();
        // The pressed state is checked first, so a pressed button shows 0.5 even while hovered.
        // Hovered shows 1, and idle shows 0.7.
        float alpha = isMouseDownOverComponent() ? 0.5F : isHovered() ? 1F : 0.7F;
        drawLabel(fade(colors.getTextColor(), alpha * partialTicks));
    }
}
