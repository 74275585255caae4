// Stand-in for Mojang's com.mojang.renderpearl.api.device.GpuBackend (the host is served by no registry).
package com.mojang.renderpearl.api.device;

public interface GpuBackend {
}
