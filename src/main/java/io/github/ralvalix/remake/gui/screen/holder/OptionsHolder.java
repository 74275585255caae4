/*
 * A screen with the fixed title "Jello Options" that, returning true from isPauseScreen, pauses
 * single-player while open.
 */
package io.github.ralvalix.remake.gui.screen.holder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class OptionsHolder extends Screen {
    public OptionsHolder() {
        super(Component.literal("Jello Options"));
    }

    public boolean isPauseScreen() {
        return true;
    }
}
