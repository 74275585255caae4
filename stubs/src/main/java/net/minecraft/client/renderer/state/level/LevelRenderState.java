// Stand-in for Minecraft's level render state (the host is served by no registry).
package net.minecraft.client.renderer.state.level;

public class LevelRenderState {
    public CameraRenderState cameraRenderState = new CameraRenderState();
}
