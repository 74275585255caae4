/*
 * An immutable bundle of theme values: eleven int values named for colours, a dark flag, and nine
 * float sizes for corner radii, spacing, padding, shadow, blur, font and icon. The constructor
 * copies each argument into a final field without checks, and each accessor returns its field
 * unchanged. There are no setters, so a built instance never changes, and any range rules are up
 * to whoever builds it.
 */
package io.github.ralvalix.remake.api.theme;

public final class ThemeTokens {
    /**
     * The int fields are stored exactly as given, and nothing here enforces a packing or channel
     * order.
     */
    private final int background;
    private final int surface;
    private final int surfaceAlt;
    private final int primaryText;
    private final int secondaryText;
    private final int disabledText;
    private final int accent;
    private final int success;
    private final int warning;
    private final int error;
    private final int divider;
    /**
     * This flag is only stored and returned; nothing in this class derives other values from it.
     */
    private final boolean dark;
    /**
     * The float sizes are stored as passed, with no sign or ordering check, so for example
     * radiusSmall may exceed radiusLarge.
     */
    private final float radiusSmall;
    private final float radiusMedium;
    private final float radiusLarge;
    private final float spacing;
    private final float panelPadding;
    private final float shadowSize;
    private final float blurRadius;
    private final float baseFontSize;
    private final float iconSize;


    /**
     * The arguments are positional and most share a type, so swapping two ints or two floats still
     * compiles and silently assigns the wrong field. Keep callers in the same order as the field
     * list.
     */
    public ThemeTokens(int background,
                       int surface,
                       int surfaceAlt,
                       int primaryText,
                       int secondaryText,
                       int disabledText,
                       int accent,
                       int success,
                       int warning,
                       int error,
                       int divider,
                       boolean dark,
                       float radiusSmall,
                       float radiusMedium,
                       float radiusLarge,
                       float spacing,
                       float panelPadding,
                       float shadowSize,
                       float blurRadius,
                       float baseFontSize,
                       float iconSize) {
        this.background = background;
        this.surface = surface;
        this.surfaceAlt = surfaceAlt;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.disabledText = disabledText;
        this.accent = accent;
        this.success = success;
        this.warning = warning;
        this.error = error;
        this.divider = divider;
        this.dark = dark;
        this.radiusSmall = radiusSmall;
        this.radiusMedium = radiusMedium;
        this.radiusLarge = radiusLarge;
        this.spacing = spacing;
        this.panelPadding = panelPadding;
        this.shadowSize = shadowSize;
        this.blurRadius = blurRadius;
        this.baseFontSize = baseFontSize;
        this.iconSize = iconSize;
    }

    public int background() {
        return background;
    }

    public int surface() {
        return surface;
    }

    public int surfaceAlt() {
        return surfaceAlt;
    }

    public int primaryText() {
        return primaryText;
    }

    public int secondaryText() {
        return secondaryText;
    }

    public int disabledText() {
        return disabledText;
    }

    public int accent() {
        return accent;
    }

    public int success() {
        return success;
    }

    public int warning() {
        return warning;
    }

    public int error() {
        return error;
    }

    public int divider() {
        return divider;
    }

    public boolean dark() {
        return dark;
    }

    public float radiusSmall() {
        return radiusSmall;
    }

    public float radiusMedium() {
        return radiusMedium;
    }

    public float radiusLarge() {
        return radiusLarge;
    }

    public float spacing() {
        return spacing;
    }

    public float panelPadding() {
        return panelPadding;
    }

    public float shadowSize() {
        return shadowSize;
    }

    public float blurRadius() {
        return blurRadius;
    }

    public float baseFontSize() {
        return baseFontSize;
    }

    public float iconSize() {
        return iconSize;
    }
}
