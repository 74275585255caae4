/*
 * Draws a rounded or square box whose fill follows the variant and the pointer state, then draws
 * its label anchored by the colour set's alignments. PRIMARY ignores the given primary and text
 * colours and uses fixed deep teal and light greyish blue instead. The base draw runs after the
 * box and the label.
 */
package io.github.ralvalix.remake.gui.framework.widget;

import io.github.ralvalix.remake.gui.framework.core.GuiComponent;
import io.github.ralvalix.remake.gui.framework.core.Widget;
import io.github.ralvalix.remake.util.math.color.ClientColors;
import io.github.ralvalix.remake.util.math.color.ColorHelper;
import io.github.ralvalix.remake.util.render.RenderUtils;
import io.github.ralvalix.remake.util.render.font.FontAlignment;

import org.newdawn.slick.opengl.font.TrueTypeFont;

/**
 * A clickable box with a label placed by its colours' alignments; onClick handles the click.
 */
public class Button extends Widget {
    /** DEFAULT draws with the given colours; PRIMARY is the filled deep-teal call to action. */
    public enum Variant { DEFAULT, PRIMARY }

    /**
     * Zero or less draws a square-cornered rectangle instead.
     */
    public int cornerRadius = 6;
    private int textOffsetX;
    private Variant variant = Variant.DEFAULT;

    public Button(GuiComponent parent, String name, int x, int y, int width, int height, ColorHelper colors,
                  String text, TrueTypeFont font) {
        super(parent, name, x, y, width, height, colors, text, false);
        this.font = font;
    }

    /** Moves the label right of where its alignment puts it. */
    public void setTextOffsetX(int textOffsetX) {
        this.textOffsetX = textOffsetX;
    }

    public void setVariant(Variant variant) {
        this.variant = variant;
    }

    @Override
    public void draw(float partialTicks) {
        applyTranslationTransforms();
        boolean primary = variant == Variant.PRIMARY;
        int background = primary ? ClientColors.DEEP_TEAL.getColor() : colors.getPrimaryColor();
        // A held press wins over hover: PRIMARY darkens 5 steps toward black and DEFAULT switches
        // to the secondary colour, while hover only shifts 20 steps toward deep teal.
        if (isMouseDownOverComponent()) {
            background = primary ? ColorHelper.shiftTowardsOther(background, 0xFF000000, 5) : colors.getSecondaryColor();
        } else if (isHovered()) {
            background = ColorHelper.shiftTowardsOther(background, ClientColors.DEEP_TEAL.getColor(), 20);
        }
        // Faded after the state colour is chosen, so partialTicks dims every state alike.
        background = fade(background, partialTicks);
        if (cornerRadius > 0) {
            RenderUtils.drawRoundedButton(x, y, width, height, cornerRadius, background);
        } else {
            RenderUtils.drawRect(x, y, width, height, background);
        }
        drawLabel(fade(primary ? ClientColors.LIGHT_GREYISH_BLUE.getColor() : colors.getTextColor(), partialTicks));
        super.draw(partialTicks);
    }

    protected void drawLabel(int color) {
        // Nothing is drawn unless both text and font are set.
        if (text == null || font == null) return;
        FontAlignment horizontal = colors.getHorizontalAlignment();
        FontAlignment vertical = colors.getVerticalAlignment();
        // The anchor is the box's left edge, right edge or centre, and drawString aligns the text
        // to it: x=10, width 100 and centred alignment give 60, before textOffsetX is added.
        float textX = horizontal == FontAlignment.LEFT ? x : horizontal == FontAlignment.RIGHT ? x + width : x + width / 2F;
        float textY = vertical == FontAlignment.TOP ? y : vertical == FontAlignment.BOTTOM ? y + height : y + height / 2F;
        RenderUtils.drawString(font, textX + textOffsetX, textY, text, color, horizontal, vertical);
    }
}
