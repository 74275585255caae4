package io.github.ralvalix.remake.util.math.color;

import io.github.ralvalix.remake.util.render.font.FontAlignment;

import lombok.Getter;

/**
 * The colours of a button or field: its background, the background while pressed, its text, and
 * where the text sits. Also the ARGB colour maths the GUI uses.
 */
@Getter
public class ColorHelper {

    public static final ColorHelper DEFAULT_COLOR = new ColorHelper(ClientColors.LIGHT_GREYISH_BLUE.getColor());

    private final int primaryColor, secondaryColor, textColor;
    private final FontAlignment horizontalAlignment, verticalAlignment;

    /**
     * Pressed is a tenth of the way toward deep teal, and the text is deep teal, centred.
     */
    public ColorHelper(int primaryColor) {
        this(primaryColor, shiftTowardsOther(primaryColor, ClientColors.DEEP_TEAL.getColor(), 10),
                ClientColors.DEEP_TEAL.getColor());
    }

    public ColorHelper(int primaryColor, int secondaryColor, int textColor) {
        this(primaryColor, secondaryColor, textColor, FontAlignment.CENTER, FontAlignment.CENTER);
    }

    public ColorHelper(int primaryColor, int secondaryColor, int textColor,
                       FontAlignment horizontalAlignment, FontAlignment verticalAlignment) {
        this.primaryColor = primaryColor;
        this.secondaryColor = secondaryColor;
        this.textColor = textColor;
        this.horizontalAlignment = horizontalAlignment;
        this.verticalAlignment = verticalAlignment;
    }

    /**
     * Replaces the alpha channel with alpha (clamped to 0..1), keeping the RGB.
     */
    public static int applyAlpha(int color, float alpha) {
        return Math.round(Math.max(0F, Math.min(1F, alpha)) * 255) << 24 | color & 0xFFFFFF;
    }

    /**
     * Mixes every channel, ratio being the share of the first colour: 1 gives color1, 0 color2.
     */
    public static int blendColors(int color1, int color2, float ratio) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            float mixed = (color1 >>> shift & 255) * ratio + (color2 >>> shift & 255) * (1F - ratio);
            result |= Math.round(mixed) << shift;
        }
        return result;
    }

    /**
     * Moves color 1/divisor of the way toward other: 2 goes halfway, 20 a twentieth.
     */
    public static int shiftTowardsOther(int color, int other, float divisor) {
        return blendColors(other, color, 1F / divisor);
    }

    /**
     * Returns red, green, blue and alpha, each 0..1.
     */
    public static float[] unpackColorToRGBA(int color) {
        return new float[] {(color >> 16 & 255) / 255F, (color >> 8 & 255) / 255F, (color & 255) / 255F,
                (color >>> 24) / 255F};
    }
}
