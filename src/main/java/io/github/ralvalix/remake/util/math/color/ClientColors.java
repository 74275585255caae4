package io.github.ralvalix.remake.util.math.color;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * The client's named ARGB colours.
 */
@AllArgsConstructor
@Getter
public enum ClientColors {
    LIGHT_GREYISH_BLUE(0xFFF0F3F6),
    DEEP_TEAL(0xFF1C4E57),
    MID_GREY(0xFF8A8A8A),
    PALE_ORANGE(0xFFF2B56B),
    PALE_RED(0xFFE8706B);

    private final int color;
}
