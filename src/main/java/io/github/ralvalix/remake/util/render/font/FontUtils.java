package io.github.ralvalix.remake.util.render.font;

import java.awt.Font;

import org.newdawn.slick.opengl.font.TrueTypeFont;

/**
 * The client's fonts. The Helvetica Light file is missing art, so each size is AWT's logical
 * SansSerif at that size.
 */
public final class FontUtils {
    public static final TrueTypeFont HELVETICA_LIGHT_14 = helveticaLight(14);
    public static final TrueTypeFont HELVETICA_LIGHT_18 = helveticaLight(18);
    public static final TrueTypeFont HELVETICA_LIGHT_25 = helveticaLight(25);
    public static final TrueTypeFont HELVETICA_LIGHT_40 = helveticaLight(40);

    private static TrueTypeFont helveticaLight(int size) {
        return new TrueTypeFont(new Font(Font.SANS_SERIF, Font.PLAIN, size), true);
    }
}
