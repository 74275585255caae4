// Stand-in for Minecraft's net.minecraft.core.Vec3i (the host is served by no registry).
package net.minecraft.core;

public class Vec3i {
}
