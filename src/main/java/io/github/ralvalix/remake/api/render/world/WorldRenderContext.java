/*
 * Carries the camera position and partial tick that the world markers use to place entities
 * between ticks relative to the camera. The compact constructor rejects a null camera and any
 * partial tick outside [0,1], and current builds a context from the running client.
 */
package io.github.ralvalix.remake.api.render.world;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.phys.Vec3;

/**
 * Per-frame 3D render context for Minecraft world markers.
 */
public record WorldRenderContext(Vec3 cameraPosition, float partialTick) {

    public WorldRenderContext {
        if (cameraPosition == null) {
            throw new IllegalArgumentException("cameraPosition must not be null");
        }
        // NaN is tested on its own because it fails both range comparisons.
        if (Float.isNaN(partialTick) || partialTick < 0.0f || partialTick > 1.0f) {
            throw new IllegalArgumentException("partialTick must be in [0,1], was " + partialTick);
        }
    }

    /**
     * Builds a context from current render frame state.
     *
     * @throws IllegalStateException if the level or local player is missing or camera state is not initialized.
     */
    public static WorldRenderContext current() {
        Minecraft client = Minecraft.getInstance();
        if (client.level == null) {
            throw new IllegalStateException("WorldRenderContext requires a loaded level");
        }
        if (client.player == null) {
            throw new IllegalStateException("WorldRenderContext requires a local player");
        }
        CameraRenderState cameraState = client.gameRenderer.gameRenderState().levelRenderState.cameraRenderState;
        // The camera state is only checked for readiness; the position itself is read from the
        // main camera below.
        if (cameraState == null || !cameraState.initialized) {
            throw new IllegalStateException("Camera render state is not initialized for this frame");
        }

        Vec3 camera = client.gameRenderer.mainCamera().position();
        // If the tracker returns a value outside [0,1], the constructor throws
        // IllegalArgumentException rather than the IllegalStateException documented above.
        float partialTick = client.getDeltaTracker().getGameTimeDeltaPartialTick(false);

        return new WorldRenderContext(camera, partialTick);
    }
}
