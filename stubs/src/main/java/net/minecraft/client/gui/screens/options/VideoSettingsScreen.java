// Stand-in for Minecraft's net.minecraft.client.gui.screens.options.VideoSettingsScreen (the host is
// served by no registry): only the options the project touches.
package net.minecraft.client.gui.screens.options;

import net.minecraft.client.OptionInstance;
import net.minecraft.client.Options;
import net.minecraft.client.PreferredGraphicsApi;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class VideoSettingsScreen extends OptionsSubScreen {
    public VideoSettingsScreen(Screen lastScreen, Options options) {
        super(lastScreen, options, Component.translatable("options.videoTitle"));
    }

    @Override
    protected void addOptions() {
        OptionInstance<PreferredGraphicsApi> api = options.preferredGraphicsBackend();
        // The button is placed only in list, at 0, 0, unlike Minecraft, where the options list is
        // itself a widget of the screen.
        list.add(api, new CycleButton<>(0, 0, 310, 20, Component.translatable("options.preferredGraphicsBackend"), api.get()));
    }
}
