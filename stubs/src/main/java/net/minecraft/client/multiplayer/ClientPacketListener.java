// Stand-in for Minecraft's net.minecraft.client.multiplayer.ClientPacketListener (the host is
// served by no registry). No server is reached: chat messages are kept in order.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

public class ClientPacketListener {
    public final List<String> sentChat = new ArrayList<>();

    public void sendChat(String message) {
        sentChat.add(message);
    }
}
