/*
 * Callback for right clicks on a world map view.
 */
package io.github.ralvalix.remake.gui.screen.maps;

import net.minecraft.core.Vec3i;

public interface MapRightClickListener {
    void onRightClick(WorldMapView view, int button, int info, Vec3i pos);
}
