package io.github.ralvalix.remake.gui.screen.maps;

/** The world map view that MapFrameUpdateListener and MapRightClickListener report on. */
public class WorldMapView {
}
