package io.github.ralvalix.remake.util.input;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import static org.junit.jupiter.api.Assertions.*;

class LegacyInputMappingsTest {

    @Test
    void keysPassThroughAndNoneOrMouseHaveNoKey() {
        assertEquals(GLFW.GLFW_KEY_F11, LegacyInputMappings.toGlfwKeyCode(GLFW.GLFW_KEY_F11));
        assertEquals(GLFW.GLFW_KEY_A, LegacyInputMappings.toGlfwKeyCode(GLFW.GLFW_KEY_A));
        assertEquals(GLFW.GLFW_KEY_UNKNOWN, LegacyInputMappings.toGlfwKeyCode(0));
        assertEquals(GLFW.GLFW_KEY_UNKNOWN, LegacyInputMappings.toGlfwKeyCode(-100));
    }
}
