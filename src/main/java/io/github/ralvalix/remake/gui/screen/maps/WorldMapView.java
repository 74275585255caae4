package io.github.ralvalix.remake.gui.screen.maps;

import io.github.ralvalix.remake.gui.framework.core.GuiComponent;

/** The world map view that MapFrameUpdateListener and MapRightClickListener report on. */
public class WorldMapView extends GuiComponent {
    public WorldMapView(GuiComponent parent, String name, int x, int y, int width, int height) {
        super(parent, name, x, y, width, height);
    }
}
