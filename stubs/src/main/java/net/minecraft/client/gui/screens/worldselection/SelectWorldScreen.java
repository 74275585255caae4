// Stand-in for Minecraft's net.minecraft.client.gui.screens.worldselection.SelectWorldScreen (the host is served by no registry).
package net.minecraft.client.gui.screens.worldselection;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** Minecraft's own world list, as a plain screen. */
public class SelectWorldScreen extends Screen {
    public SelectWorldScreen(Screen parent) {
        super(Component.translatable("selectWorld.title"));
    }
}
