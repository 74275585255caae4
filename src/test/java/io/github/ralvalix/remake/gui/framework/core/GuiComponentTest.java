/*
 * Tests how a component tree routes mouse input. Hit tests follow translation and the scroll
 * offset of a ScrollablePanel. A press focuses the component under it, and a click needs the
 * release over that same component. Child removals and runnables queued on a component wait until
 * runPendingTasks.
 */
package io.github.ralvalix.remake.gui.framework.core;

import io.github.ralvalix.remake.gui.framework.widget.ScrollablePanel;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class GuiComponentTest {
    /**
     * An 800 by 600 root that is shared, as a fresh instance, by each test.
     */
    private final GuiComponent root = new GuiComponent(null, "root", 0, 0, 800, 600);
    private final List<String> pressed = new ArrayList<>();

    /**
     * Adds a 200 by 100 child that records its name in pressed whenever a mouse button callback
     * fires on it.
     */
    private GuiComponent add(GuiComponent parent, String name, int x, int y) {
        GuiComponent child = new GuiComponent(parent, name, x, y, 200, 100);
        child.addMouseButtonCallback((component, button) -> pressed.add(component.getName()));
        parent.addToList(child);
        return child;
    }

    @Test
    void pressesHitWhatIsDrawnUnderTheMouseThroughTranslationAndScroll() {
        root.setListening(false);
        ScrollablePanel panel = new ScrollablePanel(root, "list", 100, 100, 300, 200);
        root.addToList(panel);
        for (int i = 0; i < 3; i++) add(panel, "entry" + i, 0, i * 150);
        // The entries sit inside the panel's first child, not directly in the panel.
        GuiComponent first = panel.getChildren().get(0).getChildren().get(0);
        first.setTranslateX(-50);
        // The panel starts at x 100, so entry0 spans 50..250 after the -50 shift. That puts 60
        // inside it and 270 past its edge.
        assertTrue(first.isMouseOverComponent(60, 150));
        assertFalse(first.isMouseOverComponent(270, 150));

        root.updateMousePosition(200, 150);
        // One scroll step with the mouse over the panel moves the offset by 50.
        root.onScroll(-1);
        assertEquals(50, panel.getScrollOffset());
        // Entry1 is at 150..250 in the panel, which is 250..350 on screen, or 200..300 after the
        // 50 scroll; 210 hits it.
        assertTrue(root.onMouseDown(200, 210, 0));
        // entry2 lies at 350..450 on screen, below the view's end at 300.
        assertFalse(root.onMouseDown(200, 360, 0));
        assertEquals(List.of("entry1"), pressed);
        root.updateMousePosition(200, 150);
        root.onScroll(-100);
        // The content runs 0..400 and the view is 200 tall, so a large scroll stops at an offset
        // of 200.
        assertEquals(200, panel.getScrollOffset());
    }

    @Test
    void aPressFocusesWhatTakesItAndAClickNeedsTheReleaseOverIt() {
        GuiComponent a = add(root, "a", 0, 0);
        GuiComponent b = add(root, "b", 300, 0);
        List<Integer> clicks = new ArrayList<>();
        // Child b spans 300..500, so presses at x 350 land on b and not on a.
        b.onClick((component, button) -> clicks.add(button));
        a.requestFocus();

        root.onMouseDown(350, 50, 0);
        assertTrue(b.isFocused());
        assertFalse(a.isFocused());
        assertTrue(b.isMouseDownOverComponent());
        root.onMouseRelease(350, 50, 0);
        root.onMouseDown(350, 50, 1);
        // A button 1 press on b released over a, at x 50, is not a click, so only the button 0
        // click is recorded.
        root.onMouseRelease(50, 50, 1);
        assertEquals(List.of(0), clicks);
        assertFalse(b.isMouseDownOverComponent());
    }

    @Test
    void queuedRemovalsAndRunnablesWaitForTheNextFrame() {
        GuiComponent child = add(root, "child", 0, 0);
        List<String> ran = new ArrayList<>();
        child.addRunnable(() -> ran.add("task"));
        // Queued removal leaves the child findable until pending tasks run.
        root.queueChildRemoval(child);
        assertSame(child, root.getChildByName("child"));
        assertTrue(ran.isEmpty());

        // Runs the child's runnable and applies the queued removal in one pass.
        root.runPendingTasks();
        assertNull(root.getChildByName("child"));
        assertEquals(List.of("task"), ran);
    }
}
