// Stand-in for Mojang's com.mojang.blaze3d.systems.RenderSystem (the host is served by no registry).
package com.mojang.blaze3d.systems;

import com.mojang.renderpearl.api.textures.FilterMode;

public final class RenderSystem {
    private static final SamplerCache SAMPLERS = new SamplerCache();

    public static SamplerCache getSamplerCache() {
        return SAMPLERS;
    }

    public record Sampler(FilterMode filter, boolean clampToEdge) {
    }

    public static final class SamplerCache {
        public Sampler getClampToEdge(FilterMode filter) {
            return new Sampler(filter, true);
        }
    }
}
