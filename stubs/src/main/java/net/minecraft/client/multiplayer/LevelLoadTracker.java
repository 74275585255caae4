// Stand-in for Minecraft's net.minecraft.client.multiplayer.LevelLoadTracker (the host is served by no registry).
package net.minecraft.client.multiplayer;

/** Progress of the server preparing a world: no server runs here, so none is known. */
public class LevelLoadTracker {
    public boolean hasProgress() {
        return false;
    }

    public float serverProgress() {
        return 0;
    }
}
