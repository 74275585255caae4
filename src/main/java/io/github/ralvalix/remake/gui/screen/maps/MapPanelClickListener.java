/*
 * Callback for map panel clicks, with button, info and position.
 */
package io.github.ralvalix.remake.gui.screen.maps;

import io.github.ralvalix.remake.util.math.vec.Vector3m;

public interface MapPanelClickListener {
    void onMapClick(MapPanel panel, int button, int info, Vector3m pos);
}
