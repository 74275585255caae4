/*
 * Gives every widget a colour set, optional text and font, and press-drag movement. A mouse-down
 * that the base component takes, on a draggable widget, while the press is over it, starts a drag
 * and records where inside the widget it was grabbed. Each later mouse position then moves the
 * widget by that offset and clamps it inside the parent, until a release ends the drag. The drag
 * flags can also be read and set through DragHandler.
 */
package io.github.ralvalix.remake.gui.framework.core;

import io.github.ralvalix.remake.gui.framework.event.DragHandler;
import io.github.ralvalix.remake.util.IMinecraft;
import io.github.ralvalix.remake.util.math.color.ColorHelper;

import org.newdawn.slick.opengl.font.TrueTypeFont;

/**
 * A component with colours, a text and a font, which a press can drag within its parent when it
 * is draggable.
 */
public class Widget extends GuiComponent implements IMinecraft, DragHandler {
    protected ColorHelper colors;
    protected String text;
    protected TrueTypeFont font;

    private boolean draggable, dragging;
    private int dragOffsetX, dragOffsetY;

    public Widget(GuiComponent parent, String name, int x, int y, int width, int height, boolean draggable) {
        // Uses the default colours and no text; the font stays null until setFont is called.
        this(parent, name, x, y, width, height, ColorHelper.DEFAULT_COLOR, null, draggable);
    }

    public Widget(GuiComponent parent, String name, int x, int y, int width, int height, ColorHelper colors,
                  String text, boolean draggable) {
        super(parent, name, x, y, width, height);
        this.colors = colors;
        this.text = text;
        this.draggable = draggable;
    }

    /** Colour with its alpha scaled, as the draw alpha fades a widget. */
    protected static int fade(int color, float alpha) {
        // The colour's own alpha byte, 0 to 255, becomes a fraction that is then scaled by alpha:
        // a byte of 0x80 at alpha 0.5 gives about 0.25.
        return ColorHelper.applyAlpha(color, (color >>> 24) / 255F * alpha);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setFont(TrueTypeFont font) {
        this.font = font;
    }

    public void setColors(ColorHelper colors) {
        this.colors = colors;
    }

    @Override
    public boolean onMouseDown(int mouseX, int mouseY, int button) {
        boolean taken = super.onMouseDown(mouseX, mouseY, button);
        if (taken && draggable && isMouseDownOverComponent()) {
            dragging = true;
            // The grab offset keeps the widget from jumping to the pointer: grabbed 15 to the
            // right of x=40, a pointer later at 100 puts x at 85.
            dragOffsetX = mouseX - x;
            dragOffsetY = mouseY - y;
        }
        return taken;
    }

    @Override
    public void onMouseRelease(int mouseX, int mouseY, int button) {
        // A release of any button ends the drag.
        dragging = false;
        super.onMouseRelease(mouseX, mouseY, button);
    }

    @Override
    public void updateMousePosition(int mouseX, int mouseY) {
        if (dragging) handleMovementAndCheckBoundaries(mouseX, mouseY);
        super.updateMousePosition(mouseX, mouseY);
    }

    /** Follows the mouse, kept inside the parent. */
    @Override
    public void handleMovementAndCheckBoundaries(int mouseX, int mouseY) {
        x = mouseX - dragOffsetX;
        y = mouseY - dragOffsetY;
        if (parent != null) {
            // Clamped to 0 through the parent's size minus the widget's own size: in a 200-wide
            // parent, a 50-wide widget stays between 0 and 150, and a widget wider than its parent
            // ends at 0.
            x = Math.max(0, Math.min(x, parent.getWidth() - width));
            y = Math.max(0, Math.min(y, parent.getHeight() - height));
        }
    }

    @Override
    public boolean isDraggable() {
        return draggable;
    }

    @Override
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    @Override
    public boolean isDragging() {
        return dragging;
    }

    @Override
    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }
}
