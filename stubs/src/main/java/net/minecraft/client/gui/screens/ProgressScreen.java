// Stand-in for Minecraft's net.minecraft.client.gui.screens.ProgressScreen (the host is served by no
// registry): shows a task's progress until it stops.
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class ProgressScreen extends Screen {
    private int progress;
    private boolean stop;
    private final boolean clearScreenAfterStop;

    public ProgressScreen(boolean clearScreenAfterStop) {
        super(Component.literal(""));
        this.clearScreenAfterStop = clearScreenAfterStop;
    }

    /**
     * Draws no progress or text, unlike Minecraft.
     */
    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        super.extractRenderState(graphics, mouseX, mouseY, delta);
    }
}
