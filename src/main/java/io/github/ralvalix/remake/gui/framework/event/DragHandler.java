/*
 * Contract with accessors for draggable and dragging flags, plus a method that takes mouse
 * coordinates.
 */
package io.github.ralvalix.remake.gui.framework.event;

public interface DragHandler {
    void handleMovementAndCheckBoundaries(int mouseX, int mouseY);
    public boolean isDraggable();
    public void setDraggable(boolean draggable);
    public boolean isDragging();
    public void setDragging(boolean dragging);
}
