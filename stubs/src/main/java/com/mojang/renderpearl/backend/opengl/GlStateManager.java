// Stand-in for Mojang's com.mojang.renderpearl.backend.opengl.GlStateManager (the host is served by no registry).
package com.mojang.renderpearl.backend.opengl;

import org.lwjgl.opengl.GL30;

public final class GlStateManager {
    public static void _glBindFramebuffer(int target, int framebuffer) {
        GL30.glBindFramebuffer(target, framebuffer);
    }
}
