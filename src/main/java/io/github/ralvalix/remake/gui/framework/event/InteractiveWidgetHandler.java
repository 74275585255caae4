/*
 * Single-method callback that receives an InteractiveWidget.
 */
package io.github.ralvalix.remake.gui.framework.event;

import io.github.ralvalix.remake.gui.framework.core.InteractiveWidget;

public interface InteractiveWidgetHandler {
    void handle(InteractiveWidget w);
}
