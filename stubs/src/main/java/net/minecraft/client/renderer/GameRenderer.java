// Stand-in for Minecraft's net.minecraft.client.renderer.GameRenderer (the host is served by no
// registry). It renders no world; it holds the main render target, camera and render state.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import net.minecraft.client.Camera;
import net.minecraft.client.renderer.state.GameRenderState;

public class GameRenderer {
    private final RenderTarget mainRenderTarget = new RenderTarget();
    private final GameRenderState gameRenderState = new GameRenderState();
    private final Camera mainCamera = new Camera();

    public RenderTarget mainRenderTarget() {
        return mainRenderTarget;
    }

    public GameRenderState gameRenderState() {
        return gameRenderState;
    }

    public Camera mainCamera() {
        return mainCamera;
    }
}
