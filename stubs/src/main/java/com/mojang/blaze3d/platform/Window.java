// Stand-in for Mojang's com.mojang.blaze3d.platform.Window (no registry serves it). Without open() it
// only knows its sizes (tests); open() makes a real GLFW window with an OpenGL compatibility context.
package com.mojang.blaze3d.platform;

import static org.lwjgl.glfw.GLFW.*;

import org.lwjgl.glfw.GLFWVidMode;
import org.lwjgl.opengl.GL;

public class Window {
    private int width;
    private int height;
    private int guiScale;
    private int guiScaledWidth;
    private int guiScaledHeight;
    private boolean fullscreen;
    private boolean actuallyFullscreen;
    private final int[] windowed = new int[4];
    private long handle;

    public Window(int width, int height) {
        onResize(width, height);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** The window's size in screen coordinates, as GLFW gives it; the framebuffer may be larger. */
    public int getScreenWidth() {
        return screenSize()[0];
    }

    public int getScreenHeight() {
        return screenSize()[1];
    }

    private int[] screenSize() {
        if (handle == 0) return new int[] {width, height};
        int[] w = new int[1], h = new int[1];
        glfwGetWindowSize(handle, w, h);
        return new int[] {w[0], h[0]};
    }

    public int getGuiScale() {
        return guiScale;
    }

    public int getGuiScaledWidth() {
        return guiScaledWidth;
    }

    public int getGuiScaledHeight() {
        return guiScaledHeight;
    }

    /** Takes the new framebuffer size (GLFW calls it on resizes); the GUI scale is the largest leaving 320x240 GUI units. */
    public void onResize(int width, int height) {
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
        guiScale = 1;
        while (this.width / (guiScale + 1) >= 320 && this.height / (guiScale + 1) >= 240) guiScale++;
        guiScaledWidth = (this.width + guiScale - 1) / guiScale;
        guiScaledHeight = (this.height + guiScale - 1) / guiScale;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    /** Applies the fullscreen flag to the GLFW window, when there is one. */
    public void updateFullscreenIfChanged() {
        if (fullscreen == actuallyFullscreen) return;
        actuallyFullscreen = fullscreen;
        if (handle == 0) return;
        long monitor = glfwGetPrimaryMonitor();
        GLFWVidMode mode = monitor == 0 ? null : glfwGetVideoMode(monitor);
        if (fullscreen && mode != null) {
            int[] x = new int[1], y = new int[1];
            glfwGetWindowPos(handle, x, y);
            windowed[0] = x[0];
            windowed[1] = y[0];
            windowed[2] = width;
            windowed[3] = height;
            glfwSetWindowMonitor(handle, monitor, 0, 0, mode.width(), mode.height(), mode.refreshRate());
        } else if (!fullscreen && windowed[2] > 0) {
            glfwSetWindowMonitor(handle, 0, windowed[0], windowed[1], windowed[2], windowed[3], GLFW_DONT_CARE);
        }
    }

    /**
     * Opens a GLFW window of this size with an OpenGL 3.2+ compatibility-profile context made
     * current on the calling thread. Resizes reach {@link #onResize} through the framebuffer size
     * callback (a caller that sets its own must call onResize itself).
     */
    public void open(String title) {
        if (handle != 0) return;
        if (!glfwInit()) throw new IllegalStateException("GLFW could not be initialised");
        glfwDefaultWindowHints();
        glfwWindowHint(GLFW_CONTEXT_VERSION_MAJOR, 3);
        glfwWindowHint(GLFW_CONTEXT_VERSION_MINOR, 2);
        glfwWindowHint(GLFW_OPENGL_PROFILE, GLFW_OPENGL_COMPAT_PROFILE);
        handle = glfwCreateWindow(width, height, title, 0, 0);
        if (handle == 0) throw new IllegalStateException("GLFW could not create a compatibility-profile window");
        glfwMakeContextCurrent(handle);
        GL.createCapabilities();
        glfwSetFramebufferSizeCallback(handle, (w, fbWidth, fbHeight) -> {
            if (fbWidth > 0 && fbHeight > 0) onResize(fbWidth, fbHeight);
        });
        int[] w = new int[1], h = new int[1];
        glfwGetFramebufferSize(handle, w, h);
        onResize(w[0], h[0]);
        actuallyFullscreen = false;
        updateFullscreenIfChanged();
    }

    /** The GLFW window handle; 0 when no window is open. */
    public long handle() {
        return handle;
    }

    public boolean shouldClose() {
        return handle != 0 && glfwWindowShouldClose(handle);
    }

    public void pollEvents() {
        glfwPollEvents();
    }

    public void swapBuffers() {
        glfwSwapBuffers(handle);
    }

    public void close() {
        if (handle == 0) return;
        GL.setCapabilities(null);
        org.lwjgl.glfw.Callbacks.glfwFreeCallbacks(handle);
        glfwDestroyWindow(handle);
        handle = 0;
        glfwTerminate();
    }
}
