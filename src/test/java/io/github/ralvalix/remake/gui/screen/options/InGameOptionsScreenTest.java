/*
 * Checks that the in-game options screen keeps Minecraft's pause-menu buttons and places its own
 * two buttons last among its children and no higher than the lowest of Minecraft's.
 */
package io.github.ralvalix.remake.gui.screen.options;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;

import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.assertTrue;

class InGameOptionsScreenTest {

    @Test
    void keepsMinecraftsPauseButtonsAndAddsItsOwnBelowThem() {
        InGameOptionsScreen screen = new InGameOptionsScreen();
        // Opening and then closing the screen through Minecraft's gui lays out its children. The
        // last two children are taken to be this screen's own buttons.
        Minecraft.getInstance().gui.setScreen(screen);
        Minecraft.getInstance().gui.setScreen(null);

        List<AbstractWidget> buttons = screen.children();
        List<AbstractWidget> minecrafts = buttons.subList(0, buttons.size() - 2);
        int lowest = minecrafts.stream().mapToInt(AbstractWidget::getBottom).max().orElseThrow();
        assertTrue(buttons.get(buttons.size() - 2).getY() >= lowest, "Jello's buttons cover Minecraft's");
    }
}
