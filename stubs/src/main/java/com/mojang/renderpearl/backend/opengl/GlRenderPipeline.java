// Stand-in for Mojang's com.mojang.renderpearl.backend.opengl.GlRenderPipeline (the host is served by no registry).
package com.mojang.renderpearl.backend.opengl;

public class GlRenderPipeline {
}
