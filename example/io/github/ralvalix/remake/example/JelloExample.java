package io.github.ralvalix.remake.example;

import com.mojang.blaze3d.platform.Window;

import io.github.ralvalix.remake.Client;
import io.github.ralvalix.remake.event.impl.OpenScreenEvent;
import io.github.ralvalix.remake.event.impl.PreOpenScreenEvent;
import io.github.ralvalix.remake.event.impl.game.EndTickEvent;
import io.github.ralvalix.remake.event.impl.game.StartTickEvent;
import io.github.ralvalix.remake.event.impl.window.WindowResizeEvent;
import io.github.ralvalix.remake.util.render.LegacyFrameRenderer;

import jelloui.stubs.LocalSearchServer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.opengl.GL11;

import java.nio.file.Path;

/**
 * Plays Minecraft with this mod's hooks applied: the stand-in Minecraft gets a real window, the
 * entrypoint is called as Fabric calls it, and the loop calls what the mixins call. Arguments:
 * {@code singleplayer} (default) or {@code multiplayer}, the list a player opens from the title
 * screen; then optionally a number of frames to run and a PNG path for a screenshot of the last.
 */
public final class JelloExample {

    public static void main(String[] args) throws Exception {
        Minecraft mc = Minecraft.getInstance();
        Window window = mc.getWindow();
        window.open("JelloUI example");
        long handle = window.handle();
        LocalSearchServer search = LocalSearchServer.start();
        // The property is set before the Client exists, so nothing the client creates can read it
        // unset.
        System.setProperty("jelloui.youtube.baseUrl", search.baseUrl());

        // What Gui.setScreen does with MixinGui applied: listeners may veto the screen, and hear that
        // it opened. Nothing draws Minecraft's own screens here, so the example says which is up.
        mc.gui = new Gui(mc) {
            // Applies the screen only if no PreOpenScreenEvent listener cancels it. A cancelled
            // screen is not logged and posts no OpenScreenEvent.
            @Override
            public void setScreen(Screen screen) {
                PreOpenScreenEvent event = new PreOpenScreenEvent(screen);
                event.call();
                if (event.cancelled) return;
                super.setScreen(screen);
                if (screen != null) Client.LOGGER.info("Minecraft shows {} \"{}\"", screen.getClass().getSimpleName(), screen.getTitle().getString());
                new OpenScreenEvent().call();
            }
        };
        // The Gui is replaced before the client starts, so every screen opened from here on,
        // including the client's own, goes through the events above.
        Client client = new Client();
        client.onInitializeClient();

        // What MixinKeyboardHandler, MixinMouseHandler and MixinWindow call.
        GLFW.glfwSetKeyCallback(handle, (w, key, scancode, action, mods) -> client.onKeyInput(key, scancode, action, mods));
        GLFW.glfwSetCharModsCallback(handle, (w, codepoint, mods) -> client.onCharInput(codepoint, mods));
        GLFW.glfwSetMouseButtonCallback(handle, (w, button, action, mods) -> client.onMouseButtonInput(button, action, mods));
        GLFW.glfwSetScrollCallback(handle, (w, x, y) -> client.onScrollInput(x, y));
        GLFW.glfwSetCursorPosCallback(handle, (w, x, y) -> client.onMouseMoveInput(x, y));
        GLFW.glfwSetFramebufferSizeCallback(handle, (w, width, height) -> {
            // A zero or negative framebuffer size is dropped, so neither the window nor the resize
            // listeners ever see it.
            if (width <= 0 || height <= 0) return;
            window.onResize(width, height);
            new WindowResizeEvent().call();
        });

        // A player on the title screen picks Singleplayer or Multiplayer, and Minecraft opens its list.
        mc.gui.setScreen(new TitleScreen());
        // Any first argument other than "multiplayer", or none, gives the singleplayer list.
        boolean multiplayer = args.length > 0 && args[0].equals("multiplayer");
        // The title screen is passed as the parent, as when the list is opened from it.
        mc.gui.setScreen(multiplayer ? new JoinMultiplayerScreen(mc.gui.screen()) : new SelectWorldScreen(mc.gui.screen()));

        // With no second argument the loop runs until the window closes. A count of 0 runs no
        // frames, and a non-number throws here.
        long frames = args.length > 1 ? Long.parseLong(args[1]) : Long.MAX_VALUE;
        for (long frame = 0; frame < frames && !window.shouldClose(); frame++) {
            window.pollEvents();
            mc.runAllTasks();
            // Runs as many ticks as advanceTime reports: none on a fast frame, several to catch up
            // after a slow one.
            for (int tick = mc.getDeltaTracker().advanceTime(System.currentTimeMillis()); tick > 0; tick--) {
                new StartTickEvent().call();
                mc.tick();
                new EndTickEvent().call();
            }
            // Set every frame from the window's current size, so a resize takes effect on the next
            // frame.
            GL11.glViewport(0, 0, window.getWidth(), window.getHeight());
            GL11.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
            GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
            // What MixinGlCommandEncoder calls when the frame is presented.
            LegacyFrameRenderer.render(mc);
            // Only when both a frame count and a path are given. frames - 1 is then the last frame
            // the loop runs.
            if (args.length > 2 && frame == frames - 1) {
                Screenshot.takeScreenshot(mc.gameRenderer.mainRenderTarget(), image -> {
                    try {
                        image.writeToFile(Path.of(args[2]));
                    } catch (Exception e) {
                        Client.LOGGER.error("Screenshot failed", e);
                    }
                });
            }
            window.swapBuffers();
        }
        // Saves the config before the search server and window close. System.exit then runs the
        // shutdown hook, which returns at once because started is now false.
        client.shutdown();
        search.close();
        window.close();
        System.exit(0);
    }
}
