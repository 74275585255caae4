package io.github.ralvalix.remake.gui.framework.core;

import io.github.ralvalix.remake.gui.framework.event.InteractiveWidgetHandler;

import java.util.ArrayList;
import java.util.List;

/** A widget that reports a press of its own (a choice made, a button of it clicked) to handlers. */
public class InteractiveWidget extends Widget {
    private final List<InteractiveWidgetHandler> pressHandlers = new ArrayList<>();

    public InteractiveWidget(GuiComponent parent, String name, int x, int y, int width, int height, boolean draggable) {
        super(parent, name, x, y, width, height, draggable);
    }

    /**
     * Handlers run in the order they were added, and one added twice runs twice.
     */
    public void onPress(InteractiveWidgetHandler handler) {
        pressHandlers.add(handler);
    }

    /**
     * Each handler gets this widget. A handler that adds another handler during this loop makes
     * the ArrayList iterator throw ConcurrentModificationException.
     */
    protected void firePress() {
        for (InteractiveWidgetHandler handler : pressHandlers) handler.handle(this);
    }
}
