/*
 * Media keys the bridge reports, one per registered hot key.
 */
package io.github.ralvalix.remake.util.system.io.input;

public enum MediaKeyEvent { PLAY_PAUSE, NEXT, PREVIOUS, STOP }
