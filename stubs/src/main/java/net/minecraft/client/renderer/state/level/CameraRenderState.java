// Stand-in for Minecraft's net.minecraft.client.renderer.state.level.CameraRenderState (the host is
// served by no registry). Not initialized until a camera is set up; no world is rendered here.
package net.minecraft.client.renderer.state.level;

import org.joml.Matrix4f;

public class CameraRenderState {
    public boolean initialized;
    public Matrix4f projectionMatrix;
    public Matrix4f viewRotationMatrix;
}
