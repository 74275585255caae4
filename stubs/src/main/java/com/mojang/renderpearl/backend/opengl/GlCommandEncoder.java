// Stand-in for Mojang's com.mojang.renderpearl.backend.opengl.GlCommandEncoder (the host is served
// by no registry). MixinGlCommandEncoder shadows its fields and hooks presentTexture.
package com.mojang.renderpearl.backend.opengl;

import com.mojang.renderpearl.api.textures.GpuTextureView;
import org.lwjgl.opengl.GL11;

public class GlCommandEncoder {
    private final int drawFbo;
    private final DirectStateAccess directStateAccess = new DirectStateAccess();
    private GlRenderPipeline lastPipeline;
    private GlProgram lastProgram;

    public GlCommandEncoder(int drawFbo) {
        this.drawFbo = drawFbo;
    }

    /** Copies the presented frame (held by drawFbo) to the window's framebuffer. */
    public void presentTexture(long submitIndex, GpuTextureView textureView, int width, int height) {
        directStateAccess.blitFrameBuffers(drawFbo, 0, 0, 0, width, height, 0, 0, width, height,
                GL11.GL_COLOR_BUFFER_BIT, GL11.GL_NEAREST);
    }
}
