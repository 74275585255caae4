/*
 * Single-method callback applied to a GuiComponent, in visitor style.
 */
package io.github.ralvalix.remake.gui.framework.layout;

import io.github.ralvalix.remake.gui.framework.core.GuiComponent;

public interface GuiComponentVisitor {
    void visit(GuiComponent component);
}
