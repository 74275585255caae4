package io.github.ralvalix.remake.gui.framework.layout;

import io.github.ralvalix.remake.gui.framework.core.GuiComponent;

import net.minecraft.client.Minecraft;

/**
 * Moves the component to x = 0 and gives it the reference component's width,
 * or the screen width when there is no reference component.
 */
public class FullWidthResizer implements WidthSetter {
    @Override
    public void setWidth(GuiComponent component, GuiComponent reference) {
        component.setX(0);
        // Only x and width change here; y and height keep their current values.
        component.setWidth(reference == null ? Minecraft.getInstance().getWindow().getScreenWidth() : reference.getWidth());
    }
}
