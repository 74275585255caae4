// Stand-in for Minecraft's net.minecraft.client.MouseHandler (the host is served by no registry):
// GLFW's mouse callbacks land here. The vanilla handling is the host's own.
package net.minecraft.client;

public class MouseHandler {
    public void onPress(long window, int button, int action, int modifiers) {
    }

    public void onScroll(long window, double xOffset, double yOffset) {
    }

    public void onMove(long window, double x, double y) {
    }
}
