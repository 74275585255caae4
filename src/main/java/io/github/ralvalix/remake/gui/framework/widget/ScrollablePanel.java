/*
 * Shows a window onto a child container that is moved up by the scroll offset. The wheel changes
 * the offset within a range from zero to how far the content reaches below the view. Each draw
 * re-clamps the offset, widens the container to the panel, sizes it to at least the view's height,
 * and clips drawing to the panel bounds when scissoring is on. getOffset and setOffset expose the
 * same offset through OffsetProvider.
 */
package io.github.ralvalix.remake.gui.framework.widget;

import io.github.ralvalix.remake.gui.framework.core.GuiComponent;
import io.github.ralvalix.remake.gui.framework.core.Widget;
import io.github.ralvalix.remake.gui.framework.layout.FullWidthResizer;
import io.github.ralvalix.remake.gui.framework.layout.OffsetProvider;
import io.github.ralvalix.remake.util.math.color.ColorHelper;
import io.github.ralvalix.remake.util.render.ScissorUtils;

/**
 * A view over a content container that the wheel and its scroll bar move. Its children are the
 * container (holding what addToList adds, shifted up by the scroll offset) and the scroll bar.
 */
public class ScrollablePanel extends Widget implements OffsetProvider {
    private static final int SCROLL_STEP = 50;
    private static final FullWidthResizer CONTENT_RESIZER = new FullWidthResizer();

    private final GuiComponent content;
    private int scrollOffset;
    private boolean scissorEnabled = true;

    public ScrollablePanel(GuiComponent parent, String name, int x, int y, int width, int height) {
        this(parent, name, x, y, width, height, ColorHelper.DEFAULT_COLOR, null);
    }

    public ScrollablePanel(GuiComponent parent, String name, int x, int y, int width, int height, ColorHelper colors,
                           String text) {
        super(parent, name, x, y, width, height, colors, text, false);
        content = new GuiComponent(this, "content", 0, 0, width, height) {
            /** Only the part inside the view can be hit. */
            @Override
            public boolean isMouseOverComponent(int mouseX, int mouseY) {
                // Hits count only where the panel itself is hit, so content scrolled out of view
                // cannot be pressed.
                return ScrollablePanel.this.isMouseOverComponent(mouseX, mouseY);
            }
        };
        // super.addToList keeps the container and the scroll bar as the panel's own children; the
        // overridden addToList would put them into the content instead.
        super.addToList(content);
        super.addToList(new VerticalScrollBar(this));
    }

    /** Adds to the scrolled content. */
    @Override
    public void addToList(GuiComponent child) {
        content.addToList(child);
    }

    public int getScrollOffset() {
        return scrollOffset;
    }

    public void setScrollOffset(int scrollOffset) {
        // Stores any value; onScroll and draw do the clamping.
        this.scrollOffset = scrollOffset;
        content.setY(-scrollOffset);
    }

    @Override
    public int getOffset() {
        return getScrollOffset();
    }

    @Override
    public void setOffset(int offset) {
        setScrollOffset(offset);
    }

    /** How far the content reaches below its top. */
    public int getContentHeight() {
        int bottom = 0;
        // The lowest child bottom, in content coordinates; 0 when there are no children.
        for (GuiComponent child : content.getChildren()) bottom = Math.max(bottom, child.getY() + child.getHeight());
        return bottom;
    }

    public int getMaxScroll() {
        return Math.max(0, getContentHeight() - height);
    }

    public void setScissorEnabled(boolean scissorEnabled) {
        this.scissorEnabled = scissorEnabled;
    }

    @Override
    public void onScroll(float amount) {
        // A positive amount scrolls up: offset 120 with amount 1 gives 120 - 50 = 70, which is
        // then clamped to the range 0 through getMaxScroll.
        setScrollOffset(Math.max(0, Math.min(getMaxScroll(), scrollOffset - Math.round(amount * SCROLL_STEP))));
    }

    @Override
    public void draw(float partialTicks) {
        // Keeps the offset valid if the content has shrunk since the last scroll.
        setScrollOffset(Math.min(scrollOffset, getMaxScroll()));
        CONTENT_RESIZER.setWidth(content, this);
        content.setHeight(Math.max(height, getContentHeight()));
        if (scissorEnabled) ScissorUtils.startScissor(x, y, x + width, y + height, true);
        super.draw(partialTicks);
        if (scissorEnabled) ScissorUtils.restoreScissor();
    }
}
