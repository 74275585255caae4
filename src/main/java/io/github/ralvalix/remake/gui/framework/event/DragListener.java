/*
 * Callback that receives the Widget whose drag is starting.
 */
package io.github.ralvalix.remake.gui.framework.event;

import io.github.ralvalix.remake.gui.framework.core.Widget;

public interface DragListener {
    void onDragStart(Widget widget);
}
