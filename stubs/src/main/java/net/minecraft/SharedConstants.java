// Stand-in for Minecraft's net.minecraft.SharedConstants (the host is served by no registry).
package net.minecraft;

public final class SharedConstants {
    /** The network protocol of Minecraft 26.1. */
    private static final int PROTOCOL_VERSION = 775;

    public static int getProtocolVersion() {
        return PROTOCOL_VERSION;
    }
}
