// Stand-in for Mojang's com.mojang.renderpearl.backend.opengl.DirectStateAccess (the host is served
// by no registry). Its blit is the point MixinGlCommandEncoder injects before.
package com.mojang.renderpearl.backend.opengl;

import org.lwjgl.opengl.GL30;

public class DirectStateAccess {
    public void blitFrameBuffers(int readFbo, int drawFbo, int srcX0, int srcY0, int srcX1, int srcY1,
                                 int dstX0, int dstY0, int dstX1, int dstY1, int mask, int filter) {
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, readFbo);
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, drawFbo);
        GL30.glBlitFramebuffer(srcX0, srcY0, srcX1, srcY1, dstX0, dstY0, dstX1, dstY1, mask, filter);
    }
}
