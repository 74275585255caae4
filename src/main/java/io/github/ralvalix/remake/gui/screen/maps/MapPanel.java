package io.github.ralvalix.remake.gui.screen.maps;

/** The Jello Maps panel that MapPanelClickListener reports clicks on. */
public class MapPanel {
}
