// Stand-in for Minecraft's net.minecraft.client.renderer.entity.state.LivingEntityRenderState (the
// host is served by no registry).
package net.minecraft.client.renderer.entity.state;

public class LivingEntityRenderState {
    public float bodyRot;
    public float yRot;
    public float xRot;
    public boolean isUpsideDown;
}
