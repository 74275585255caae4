/*
 * Strategy that sets a component's width, given a second component as reference.
 */
package io.github.ralvalix.remake.gui.framework.layout;

import io.github.ralvalix.remake.gui.framework.core.GuiComponent;

public interface WidthSetter {
    void setWidth(GuiComponent component, GuiComponent reference);
}
