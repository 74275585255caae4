// Stand-in for Minecraft's net.minecraft.client.gui.screens.LevelLoadingScreen (the host is served by
// no registry): shown while a level loads, following its load tracker.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.multiplayer.LevelLoadTracker;
import net.minecraft.network.chat.Component;

public class LevelLoadingScreen extends Screen {
    private LevelLoadTracker loadTracker;

    public LevelLoadingScreen(LevelLoadTracker loadTracker) {
        super(Component.translatable("connect.joining"));
        this.loadTracker = loadTracker;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractBackground(graphics, mouseX, mouseY, delta);
    }

    /**
     * Shows no load progress, unlike Minecraft.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }
}
