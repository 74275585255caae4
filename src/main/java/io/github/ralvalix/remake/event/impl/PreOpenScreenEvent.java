/*
 * A cancellable event carrying a Screen reference fixed at construction. Listeners can read screen
 * and call cancel().
 */
package io.github.ralvalix.remake.event.impl;

import io.github.ralvalix.remake.event.Cancellable;

import net.minecraft.client.gui.screens.Screen;

public class PreOpenScreenEvent extends Cancellable {
    public final Screen screen;

    public PreOpenScreenEvent(Screen screen) {
        this.screen = screen;
    }
}
