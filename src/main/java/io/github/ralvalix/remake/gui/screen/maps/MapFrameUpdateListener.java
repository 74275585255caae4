/*
 * Callback that receives a map view on each update.
 */
package io.github.ralvalix.remake.gui.screen.maps;

public interface MapFrameUpdateListener {
    void onUpdate(WorldMapView view);
}
