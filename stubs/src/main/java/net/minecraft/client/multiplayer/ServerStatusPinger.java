// Stand-in for Minecraft's net.minecraft.client.multiplayer.ServerStatusPinger (the host is served by no registry).
package net.minecraft.client.multiplayer;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.server.network.EventLoopGroupHolder;

/**
 * No game server can be reached here, so no status ever answers: on the next tick each ping
 * marks its server unreachable and reports the change; the status-received callback never runs.
 */
public class ServerStatusPinger {
    private final List<Runnable> pending = new ArrayList<>();

    public void pingServer(ServerData data, Runnable onChange, Runnable onStatus, EventLoopGroupHolder group) throws UnknownHostException {
        pending.add(() -> {
            data.setState(ServerData.State.UNREACHABLE);
            data.ping = -1;
            data.motd = Component.literal("Can't connect to server");
            onChange.run();
        });
    }

    public void tick() {
        List<Runnable> due = new ArrayList<>(pending);
        pending.clear();
        due.forEach(Runnable::run);
    }

    public void removeAll() {
        pending.clear();
    }
}
