// Stand-in for Minecraft's net.minecraft.client.KeyMapping (the host is served by no registry).
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    public InputConstants.Key key;
    private boolean down;

    public KeyMapping(int glfwKeyCode) {
        this.key = new InputConstants.Key(glfwKeyCode);
    }

    public boolean isDown() {
        return down;
    }
}
