/*
 * A screen with no content of its own that, returning false from isPauseScreen, leaves
 * single-player running while open.
 */
package io.github.ralvalix.remake.gui.screen.holder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ClickGuiHolder extends Screen {
    public ClickGuiHolder(Component title) {
        super(title);
    }

    public boolean isPauseScreen() {
        return false;
    }
}
