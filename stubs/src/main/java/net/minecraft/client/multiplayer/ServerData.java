// Stand-in for Minecraft's net.minecraft.client.multiplayer.ServerData (the host is served by no registry).
package net.minecraft.client.multiplayer;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.status.ServerStatus;

/** A server list entry and what its last ping found. */
public class ServerData {
    public String name, ip;
    public Component status, motd, version;
    public ServerStatus.Players players;
    public long ping = -1;
    public int protocol;
    public List<Component> playerList = List.of();
    private final Type type;
    private byte[] iconBytes;
    private State state = State.INITIAL;

    public ServerData(String name, String ip, Type type) {
        this.name = name;
        this.ip = ip;
        this.type = type;
    }

    public Type type() { return type; }
    public byte[] getIconBytes() { return iconBytes; }
    public void setIconBytes(byte[] b) { iconBytes = b; }
    public State state() { return state; }
    public void setState(State s) { state = s; }

    public void copyFrom(ServerData o) {
        name = o.name;
        ip = o.ip;
        status = o.status;
        motd = o.motd;
        version = o.version;
        players = o.players;
        ping = o.ping;
        protocol = o.protocol;
        playerList = o.playerList;
        iconBytes = o.iconBytes;
        state = o.state;
    }

    public enum Type { LAN, REALM, OTHER }

    public enum State { INITIAL, PINGING, UNREACHABLE, INCOMPATIBLE, SUCCESSFUL }
}
