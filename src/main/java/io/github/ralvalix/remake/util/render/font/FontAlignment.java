/*
 * Lists five alignment options for positioning text.
 */
package io.github.ralvalix.remake.util.render.font;

public enum FontAlignment
{
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
    CENTER,
}
