/*
 * Draws and drives the scroll thumb of a ScrollablePanel. All sizes come live from the panel's
 * content height, max scroll and offset. A press or drag turns the mouse y into a scroll fraction
 * and calls the panel's setOffset.
 */
package io.github.ralvalix.remake.gui.framework.widget;

import io.github.ralvalix.remake.gui.framework.core.Widget;
import io.github.ralvalix.remake.util.math.color.ClientColors;
import io.github.ralvalix.remake.util.render.RenderUtils;

/**
 * The thin bar at the right of a scrollable panel, shown while its content is taller than the
 * view; pressing or dragging along it scrolls there.
 */
public class VerticalScrollBar extends Widget {
    private static final int WIDTH = 8;
    private final ScrollablePanel panel;

    public VerticalScrollBar(ScrollablePanel panel) {
        // Placed in the panel's own coordinates, against its right edge and at its full height.
        super(panel, "scrollBar", panel.getWidth() - WIDTH, 0, WIDTH, panel.getHeight(), false);
        this.panel = panel;
    }

    @Override
    public boolean isSelfVisible() {
        return super.isSelfVisible() && panel.getMaxScroll() > 0;
    }

    private int thumbHeight() {
        // The thumb shrinks with how much content there is, but never below 20. For example, a 200
        // px bar over 800 px of content gets a 50 px thumb. Math.max(1, ...) avoids dividing by
        // zero.
        return Math.max(20, height * height / Math.max(1, panel.getContentHeight()));
    }

    /** Scrolls so the thumb's middle is at the mouse. */
    private void scrollTo(int mouseY) {
        int track = Math.max(1, height - thumbHeight());
        // The mouse is centered on the thumb. For example, with a 200 px bar and a 50 px thumb,
        // the track is 150, and a mouse 100 px down gives (100 - 25) / 150 = 0.5.
        float fraction = (mouseY - getAbsoluteY() - thumbHeight() / 2F) / track;
        panel.setOffset(Math.round(Math.max(0, Math.min(1, fraction)) * panel.getMaxScroll()));
    }

    @Override
    public boolean onMouseDown(int mouseX, int mouseY, int button) {
        boolean taken = super.onMouseDown(mouseX, mouseY, button);
        if (taken) scrollTo(mouseY);
        return taken;
    }

    @Override
    public void updateMousePosition(int mouseX, int mouseY) {
        super.updateMousePosition(mouseX, mouseY);
        if (isMouseDownOverComponent()) scrollTo(mouseY);
    }

    @Override
    public void draw(float partialTicks) {
        int max = Math.max(1, panel.getMaxScroll());
        // Integer math maps the offset onto the free track. Math.max(1, ...) keeps a zero max
        // scroll from dividing by zero.
        int thumbY = y + (height - thumbHeight()) * panel.getOffset() / max;
        float alpha = (isHovered() || isMouseDownOverComponent() ? 0.6F : 0.35F) * partialTicks;
        RenderUtils.drawCapsule(x + 2, thumbY, WIDTH - 4, thumbHeight(), fade(ClientColors.MID_GREY.getColor(), alpha));
    }
}
