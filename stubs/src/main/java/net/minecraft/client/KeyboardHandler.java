// Stand-in for Minecraft's net.minecraft.client.KeyboardHandler (the host is served by no
// registry): GLFW's key and character callbacks land here. The vanilla handling is the host's own.
package net.minecraft.client;

public class KeyboardHandler {
    public void keyPress(long window, int key, int scancode, int action, int modifiers) {
    }

    public void charTyped(long window, int codepoint, int modifiers) {
    }
}
