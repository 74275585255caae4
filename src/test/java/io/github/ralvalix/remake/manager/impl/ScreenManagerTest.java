/*
 * Tests ScreenManager's input routing. With no screen, the handlers return false. Once
 * handle(screen) sets a screen, mouse, key and char input reach it and its components, and the
 * handlers report the input as used. The second test registers the manager on the client's event
 * bus and checks that Minecraft's world list is replaced while the title screen is not.
 */
package io.github.ralvalix.remake.manager.impl;

import io.github.ralvalix.remake.Client;
import io.github.ralvalix.remake.event.impl.PreOpenScreenEvent;
import io.github.ralvalix.remake.gui.framework.core.Screen;
import io.github.ralvalix.remake.gui.framework.widget.TextField;
import io.github.ralvalix.remake.gui.screen.singleplayer.SingleplayerScreen;

import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

class ScreenManagerTest {
    private final ScreenManager manager = new ScreenManager();

    @Test
    void theOpenScreenTakesTheInputAndTypingReachesTheFieldClickedLast() {
        // No screen is open yet, so the press is reported as unused.
        assertFalse(manager.onMouseButton(0, GLFW_PRESS, 0));
        Screen screen = new Screen("test") { };
        TextField field = new TextField(screen, "name", 10, 10, 200, 30, TextField.DEFAULT_COLORS, "", "Name");
        screen.addToList(field);
        manager.handle(screen);

        // (20, 20) lies inside the field's box, 10 to 210 across and 10 to 40 down. The click
        // focuses the field, so typed characters go there.
        manager.onMouseMove(20, 20);
        assertTrue(manager.onMouseButton(0, GLFW_PRESS, 0));
        manager.onMouseButton(0, GLFW_RELEASE, 0);
        assertTrue(manager.onChar('h'));
        manager.onChar('i');
        // Left moves the caret back between "h" and "i", so "-" is inserted there, giving "h-i".
        assertTrue(manager.onKey(GLFW_KEY_LEFT, GLFW_PRESS));
        manager.onKey(GLFW_KEY_LEFT, GLFW_RELEASE);
        manager.onChar('-');
        assertEquals("h-i", field.getText());

        // (500, 400) is outside the field. The click there takes the typing away from it, so "x"
        // is not added.
        manager.onMouseMove(500, 400);
        manager.onMouseButton(0, GLFW_PRESS, 0);
        manager.onChar('x');
        assertEquals("h-i", field.getText());
        manager.handle(null);
        // handle(null) clears the screen, and character input is unused again.
        assertFalse(manager.onChar('x'));
    }

    @Test
    void minecraftsWorldListOpensAsTheSingleplayerScreen() {
        Client.BUS.register(manager);
        try {
            PreOpenScreenEvent worldList = new PreOpenScreenEvent(new SelectWorldScreen(new TitleScreen()));
            worldList.call();
            // The event is cancelled so Minecraft's own world list does not open, and the manager
            // shows SingleplayerScreen instead. The title screen's event is left alone.
            assertTrue(worldList.cancelled);
            assertInstanceOf(SingleplayerScreen.class, manager.currentScreen);

            PreOpenScreenEvent title = new PreOpenScreenEvent(new TitleScreen());
            title.call();
            assertFalse(title.cancelled);
        } finally {
            // Unregistering in finally keeps this manager from reacting to events fired in other
            // tests.
            Client.BUS.unregister(manager);
        }
    }
}
