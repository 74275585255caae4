// Stand-in for Mojang's com.mojang.renderpearl.api.textures.GpuTextureView (the host is served by no registry).
package com.mojang.renderpearl.api.textures;

public class GpuTextureView {
}
