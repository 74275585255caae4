// Stand-in for Minecraft's net.minecraft.client.gui.components.CycleButton (the host is served by no
// registry): a button showing one of its values.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    private T value;

    public CycleButton(int x, int y, int width, int height, Component message, T value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    /**
     * The label stays as set, unlike Minecraft, which relabels.
     */
    public void setValue(T value) {
        this.value = value;
    }
}
