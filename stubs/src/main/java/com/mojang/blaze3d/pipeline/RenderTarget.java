// Stand-in for Mojang's com.mojang.blaze3d.pipeline.RenderTarget (the host is served by no registry).
package com.mojang.blaze3d.pipeline;

import com.mojang.renderpearl.api.textures.GpuTextureView;

public class RenderTarget {
    private final GpuTextureView colorTextureView = new GpuTextureView();

    public GpuTextureView getColorTextureView() {
        return colorTextureView;
    }
}
