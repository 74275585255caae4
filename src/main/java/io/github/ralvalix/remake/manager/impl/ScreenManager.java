package io.github.ralvalix.remake.manager.impl;

import com.google.gson.JsonObject;

import io.github.ralvalix.remake.data.bus.Subscribe;
import io.github.ralvalix.remake.event.impl.OpenScreenEvent;
import io.github.ralvalix.remake.event.impl.PreOpenScreenEvent;
import io.github.ralvalix.remake.event.impl.game.render.Render2DEvent;
import io.github.ralvalix.remake.event.impl.window.WindowResizeEvent;
import io.github.ralvalix.remake.gui.framework.core.Screen;
import io.github.ralvalix.remake.gui.screen.multiplayer.MultiplayerScreen;
import io.github.ralvalix.remake.gui.screen.singleplayer.SingleplayerScreen;
import io.github.ralvalix.remake.util.IMinecraft;

import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL11;

/**
 * Shows one framework screen at a time over the game: draws it on the 2D frame in the window's
 * pixels, gives it the mouse, scroll, keys and typed characters, and runs its queued tasks. Also
 * puts the Jello browsers in place of Minecraft's world and server lists.
 */
public class ScreenManager implements IMinecraft {
    public Screen currentScreen;
    private int mouseX, mouseY;

    /** Shows the screen; null closes the current one. */
    public void handle(Screen screen) {
        currentScreen = screen;
        // A new screen gets the last known pointer position without waiting for the next move.
        if (screen != null) screen.updateMousePosition(mouseX, mouseY);
    }

    @Subscribe
    public void onRender2D(Render2DEvent event) {
        // Only the pre-phase event draws, so a screen is drawn once per frame.
        if (event.post || currentScreen == null) return;
        currentScreen.runPendingTasks();
        // A pending task may have closed the screen, so the field is read again.
        Screen screen = currentScreen;
        if (screen == null) return;
        screen.updateMousePosition(mouseX, mouseY);
        GL11.glPushMatrix();
        // The event comes in GUI-scaled units; screens are laid out in the window's pixels.
        float scale = client.getWindow().getGuiScale();
        if (scale > 0) GL11.glScalef(1 / scale, 1 / scale, 1);
        screen.draw(event.partialTicks);
        GL11.glPopMatrix();
    }

    /** Builds the screen anew for the new size; one that cannot be rebuilt takes the window's size. */
    @Subscribe
    public void onWindowResize(WindowResizeEvent event) {
        Screen screen = currentScreen;
        if (screen == null) return;
        try {
            // Needs a public no-argument constructor. The new instance replaces the old, so state
            // kept in the old one is not carried over.
            handle(screen.getClass().getConstructor().newInstance());
        } catch (ReflectiveOperationException e) {
            screen.loadPersistedConfig(new JsonObject());
        }
    }

    /** Minecraft's world and server lists open as the Jello browsers instead. */
    @Subscribe
    public void onPreOpenScreen(PreOpenScreenEvent event) {
        if (event.screen instanceof SelectWorldScreen) {
            // Cancelled, so Minecraft's list does not open as well.
            event.cancel();
            handle(new SingleplayerScreen());
        } else if (event.screen instanceof JoinMultiplayerScreen) {
            event.cancel();
            handle(new MultiplayerScreen());
        }
    }

    /** A Minecraft screen opened (a connect or create-world screen, say) takes over from ours. */
    @Subscribe
    public void onOpenScreen(OpenScreenEvent event) {
        // Only an open Minecraft screen closes ours. Returning to the game (no screen) keeps it.
        if (client.gui.screen() != null) handle(null);
    }

    public void onMouseMove(double x, double y) {
        mouseX = (int) x;
        mouseY = (int) y;
        if (currentScreen != null) currentScreen.updateMousePosition(mouseX, mouseY);
    }

    /** A press nothing takes clears the focus. */
    public boolean onMouseButton(int button, int action, int mods) {
        Screen screen = currentScreen;
        if (screen == null) return false;
        if (action == GLFW.GLFW_PRESS && !screen.onMouseDown(mouseX, mouseY, button)) {
            // Unfocuses every component, for example leaving a text field after a click elsewhere.
            screen.accept(component -> component.setFocused(false));
        } else if (action == GLFW.GLFW_RELEASE) {
            screen.onMouseRelease(mouseX, mouseY, button);
        }
        // True whenever a screen is open, so no button reaches vanilla while one is shown.
        return true;
    }

    public boolean onScroll(double amount) {
        if (currentScreen == null) return false;
        currentScreen.onScroll((float) amount);
        return true;
    }

    /** Presses and repeats go to the screen. */
    public boolean onKey(int key, int action) {
        if (currentScreen == null) return false;
        if (action != GLFW.GLFW_RELEASE) currentScreen.keyPressed(key);
        return true;
    }

    public boolean onChar(int codepoint) {
        if (currentScreen == null) return false;
        // A codepoint above U+FFFF arrives as two chars, one surrogate each, in order.
        for (char character : Character.toChars(codepoint)) currentScreen.charTyped(character);
        return true;
    }
}
