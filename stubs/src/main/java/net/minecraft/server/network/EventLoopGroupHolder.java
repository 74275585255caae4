// Stand-in for Minecraft's net.minecraft.server.network.EventLoopGroupHolder (the host is served by no registry).
package net.minecraft.server.network;

/** The network threads a connection would use; no connection is made here. */
public class EventLoopGroupHolder {
    public static EventLoopGroupHolder remote(boolean nativeTransport) {
        return new EventLoopGroupHolder();
    }
}
