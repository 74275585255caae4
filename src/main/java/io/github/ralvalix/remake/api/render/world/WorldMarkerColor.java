package io.github.ralvalix.remake.api.render.world;

/**
 * The colour a world marker draws with, as ARGB. A colour given without alpha (top byte 0) still
 * draws: the markers then use their own opacity alone.
 */
public record WorldMarkerColor(int argb) {
}
