// Stand-in for Mojang's com.mojang.renderpearl.backend.opengl.GlProgram (the host is served by no registry).
package com.mojang.renderpearl.backend.opengl;

public class GlProgram {
}
