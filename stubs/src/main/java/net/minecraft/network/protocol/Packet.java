// Stand-in for Minecraft's net.minecraft.network.protocol.Packet (the host is served by no registry).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
