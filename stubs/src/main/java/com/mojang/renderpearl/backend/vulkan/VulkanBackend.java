// Stand-in for Mojang's com.mojang.renderpearl.backend.vulkan.VulkanBackend (the host is served by no registry).
package com.mojang.renderpearl.backend.vulkan;

import com.mojang.renderpearl.api.device.GpuBackend;

public class VulkanBackend implements GpuBackend {
}
