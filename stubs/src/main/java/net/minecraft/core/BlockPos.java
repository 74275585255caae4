// Stand-in for Minecraft's net.minecraft.core.BlockPos (the host is served by no registry).
package net.minecraft.core;

public class BlockPos extends Vec3i {
}
