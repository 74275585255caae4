// Stand-in for Minecraft's net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen (the host is served by no registry).
package net.minecraft.client.gui.screens.multiplayer;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Minecraft's own server list, as a plain screen. */
public class JoinMultiplayerScreen extends Screen {
    public JoinMultiplayerScreen(Screen parent) {
        super(Component.translatable("multiplayer.title"));
    }

    @Override
    protected void init() {
    }
}
