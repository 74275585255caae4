package io.github.ralvalix.remake.gui.screen.maps;

import io.github.ralvalix.remake.gui.framework.core.GuiComponent;

/** The Jello Maps panel that MapPanelClickListener reports clicks on. */
public class MapPanel extends GuiComponent {
    public MapPanel(GuiComponent parent, String name, int x, int y, int width, int height) {
        super(parent, name, x, y, width, height);
    }
}
