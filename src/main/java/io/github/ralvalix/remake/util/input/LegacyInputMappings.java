package io.github.ralvalix.remake.util.input;

import org.lwjgl.glfw.GLFW;

public final class LegacyInputMappings {
    /**
     * Legacy codes (Minecraft's key values, module keycodes) are already GLFW key codes (F11 is
     * 300), so keys pass through; "none" (0) and mouse codes (-100 - button) give GLFW_KEY_UNKNOWN.
     */
    public static int toGlfwKeyCode(int legacyKeyCode) {
        return legacyKeyCode > 0 ? legacyKeyCode : GLFW.GLFW_KEY_UNKNOWN;
    }
}
