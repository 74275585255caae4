// Stand-in for Minecraft's net.minecraft.client.gui.screens.PauseScreen (the host is served by no registry).
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    private final boolean showPauseMenu;

    public PauseScreen(boolean showPauseMenu) {
        super(Component.translatable(showPauseMenu ? "menu.game" : "menu.paused"));
        this.showPauseMenu = showPauseMenu;
    }

    /** Back to the game on top; leaving the world at the foot, below where Minecraft's other options stand. */
    @Override
    protected void init() {
        if (!showPauseMenu) return;
        Minecraft minecraft = Minecraft.getInstance();
        int left = width / 2 - 102;
        int top = height / 4 + 8;
        addRenderableWidget(Button.builder(Component.translatable("menu.returnToGame"), b -> minecraft.gui.setScreen(null))
                .bounds(left, top, 204, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("menu.returnToMenu"), b -> {
            minecraft.level = null;
            minecraft.gui.setScreen(new TitleScreen());
        }).bounds(left, top + 96, 204, 20).build());
    }
}
