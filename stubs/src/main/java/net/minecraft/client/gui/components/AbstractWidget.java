// Stand-in for Minecraft's net.minecraft.client.gui.components.AbstractWidget (the host is served by no registry).
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/**
 * The message and tooltip are only stored here, and nothing draws or shows them, unlike
 * Minecraft's widget, which renders both.
 */
public abstract class AbstractWidget {
    public boolean active = true;
    protected int x;
    protected int y;
    protected int width;
    protected int height;
    private Component message;
    private Tooltip tooltip;

    protected AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getY() {
        return y;
    }

    public int getBottom() {
        return y + height;
    }

    public void setMessage(Component message) {
        this.message = message;
    }

    public void setTooltip(Tooltip tooltip) {
        this.tooltip = tooltip;
    }
}
