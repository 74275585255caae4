// Stand-in for Minecraft's net.minecraft.network.protocol.status.ServerStatus (the host is served by no registry).
package net.minecraft.network.protocol.status;

public class ServerStatus {
    public record Players(int max, int online) {
    }
}
