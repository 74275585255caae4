// Stand-in for Minecraft's net.minecraft.client.gui.screens.Overlay (the host is served by no registry).
package net.minecraft.client.gui.screens;

import net.minecraft.client.gui.GuiGraphicsExtractor;

public abstract class Overlay {
    public abstract void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta);
}
