// Stand-in for Minecraft's net.minecraft.client.gui.screens.ConnectScreen (the host is served by no registry).
package net.minecraft.client.gui.screens;

import com.mojang.logging.LogUtils;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.TransferState;
import net.minecraft.client.multiplayer.resolver.ServerAddress;
import net.minecraft.network.chat.Component;

/** No game server can be reached here: the connection fails, and this screen says so. */
public class ConnectScreen extends Screen {
    private ConnectScreen(Component title) {
        super(title);
    }

    public static void startConnecting(Screen parent, Minecraft mc, ServerAddress address, ServerData data, boolean quickPlay, TransferState transfer) {
        String to = address.getHost() + ":" + address.getPort();
        LogUtils.getLogger().info("Connecting to {} ({}): no game server can be reached here", to, data == null ? null : data.name);
        mc.gui.setScreen(new ConnectScreen(Component.literal("Failed to connect to " + to + ": nothing answered")));
    }
}
