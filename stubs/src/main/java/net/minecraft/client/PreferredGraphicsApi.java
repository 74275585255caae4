// Stand-in for Minecraft's net.minecraft.client.PreferredGraphicsApi (the host is served by no registry).
package net.minecraft.client;

import com.mojang.renderpearl.api.device.GpuBackend;
import com.mojang.renderpearl.backend.opengl.GlBackend;
import com.mojang.renderpearl.backend.vulkan.VulkanBackend;

public enum PreferredGraphicsApi {
    VULKAN,
    OPENGL;

    /** The backends to start on, the preferred one first. */
    public GpuBackend[] getBackendsToTry() {
        return this == VULKAN
                ? new GpuBackend[]{new VulkanBackend(), new GlBackend()}
                : new GpuBackend[]{new GlBackend(), new VulkanBackend()};
    }
}
