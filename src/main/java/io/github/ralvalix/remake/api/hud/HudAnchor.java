/*
 * Nine anchor positions forming a three-by-three grid, used as a widget's default anchor.
 */
package io.github.ralvalix.remake.api.hud;

public enum HudAnchor {TOP_LEFT, TOP_CENTER, TOP_RIGHT, MIDDLE_LEFT, CENTER, MIDDLE_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT}
