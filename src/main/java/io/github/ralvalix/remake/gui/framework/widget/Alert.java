package io.github.ralvalix.remake.gui.framework.widget;

import io.github.ralvalix.remake.gui.framework.core.GuiComponent;
import io.github.ralvalix.remake.gui.framework.core.InteractiveWidget;
import io.github.ralvalix.remake.gui.framework.core.Widget;
import io.github.ralvalix.remake.gui.framework.widget.internal.AlertComponent;
import io.github.ralvalix.remake.util.math.color.ClientColors;
import io.github.ralvalix.remake.util.math.color.ColorHelper;
import io.github.ralvalix.remake.util.render.RenderUtils;
import io.github.ralvalix.remake.util.render.font.FontUtils;

import java.util.LinkedHashMap;
import java.util.Map;

import org.lwjgl.glfw.GLFW;
import org.newdawn.slick.opengl.font.TrueTypeFont;

/**
 * A modal dialog over its whole parent, hidden until opened. Its lines stack in a child named
 * "modalContent": text lines, text fields named and placeholdered by their line's text, dropdowns
 * named by theirs, buttons. A button's click (or Enter) closes it, remembers the button and
 * reports the press; a press outside the dialog closes it with no button.
 */
public class Alert extends InteractiveWidget {
    private static final int CONTENT_WIDTH = 300;
    private static final int PADDING = 30;

    private final GuiComponent modalContent;
    private Button clickedButton;

    public Alert(GuiComponent parent, String name, AlertComponent... components) {
        // Spans the parent from 0,0 so that any press reaches it. The parent's size is read only
        // here.
        super(parent, name, 0, 0, parent.getWidth(), parent.getHeight(), false);
        setBringToFront(true);
        setSelfVisible(false);
        int contentHeight = 0;
        for (AlertComponent component : components) contentHeight += component.height();
        // Centred in the alert. For example, an 800-wide parent gives x = (800 - 300) / 2 = 250.
        // Content taller than the alert gets a negative y.
        modalContent = new GuiComponent(this, "modalContent", (width - CONTENT_WIDTH) / 2, (height - contentHeight) / 2,
                CONTENT_WIDTH, contentHeight) {
            /** Its lines may reach out of it (an open dropdown), so it passes every press on. */
            @Override
            public boolean isMouseOverComponent(int mouseX, int mouseY) {
                return true;
            }
        };
        addToList(modalContent);

        int lineY = 0;
        for (AlertComponent component : components) {
            String text = component.text();
            // Inputs are 10 shorter than their line, but never under 10. A 40-high line gives 30,
            // and a 15-high line gives 10.
            int fieldHeight = Math.max(10, component.height() - 10);
            GuiComponent line = switch (component.type()) {
                case HEADER -> new Line(modalContent, text, lineY, component.height(), FontUtils.HELVETICA_LIGHT_25);
                case FIRST_LINE -> new Line(modalContent, text, lineY, component.height(), FontUtils.HELVETICA_LIGHT_18);
                case SECOND_LINE -> new TextField(modalContent, text, 0, lineY, CONTENT_WIDTH, fieldHeight,
                        TextField.DEFAULT_COLORS, "", text);
                case DROPDOWN -> new Dropdown(modalContent, text, 0, lineY, CONTENT_WIDTH, fieldHeight,
                        component.options(), component.selectedIndex());
                case BUTTON -> {
                    Button button = new Button(modalContent, text, 0, lineY, CONTENT_WIDTH, fieldHeight,
                            new ColorHelper(ClientColors.DEEP_TEAL.getColor(), ColorHelper.shiftTowardsOther(
                                    ClientColors.DEEP_TEAL.getColor(), 0xFF000000, 5), ClientColors.LIGHT_GREYISH_BLUE.getColor()),
                            text, FontUtils.HELVETICA_LIGHT_18);
                    // Any mouse button presses it.
                    button.onClick((clicked, mouseButton) -> press(button));
                    yield button;
                }
            };
            modalContent.addToList(line);
            lineY += component.height();
        }
    }

    private void press(Button button) {
        // Remembered before closing and firing, so handlers can read it. Closing keeps it; only
        // opening clears it.
        clickedButton = button;
        setOpen(false);
        firePress();
    }

    /** Opening forgets the last clicked button; closing takes the focus from the fields. */
    public void setOpen(boolean open) {
        setSelfVisible(open);
        if (open) {
            clickedButton = null;
        } else {
            // Dropdown.setFocused(false) also collapses an open list.
            modalContent.accept(component -> component.setFocused(false));
        }
    }

    /** The button that closed the alert last; null while open or when closed without one. */
    public Button getClickedButton() {
        return clickedButton;
    }

    /** Each text field's text by its placeholder and each dropdown's choice by its line's text. */
    public Map<String, String> getInputMap() {
        // Keeps line order. A later field or dropdown with the same key overwrites the earlier
        // one, and a dropdown without options maps to null.
        Map<String, String> inputs = new LinkedHashMap<>();
        for (GuiComponent child : modalContent.getChildren()) {
            if (child instanceof TextField field) inputs.put(field.getPlaceholder(), field.getText());
            if (child instanceof Dropdown dropdown) inputs.put(dropdown.getName(), dropdown.getSelectedOption());
        }
        return inputs;
    }

    /** Selects value in the dropdown of that line when it is one of its options. */
    public void setDropdownValue(String dropdown, String value) {
        // Nothing happens when no child has that name, the child is not a dropdown, or the value
        // is not one of its options.
        if (modalContent.getChildByName(dropdown) instanceof Dropdown target) target.select(value);
    }

    public void setButtonColor(ColorHelper colors) {
        for (GuiComponent child : modalContent.getChildren()) {
            if (child instanceof Button button) button.setColors(colors);
        }
    }

    @Override
    public boolean onMouseDown(int mouseX, int mouseY, int button) {
        // The same rectangle the panel is drawn with: the content plus PADDING on each side.
        // Content at absolute x 250 gives a box from 220 to 580.
        int left = modalContent.getAbsoluteX() - PADDING;
        int top = modalContent.getAbsoluteY() - PADDING;
        boolean inDialog = mouseX >= left && mouseX < left + CONTENT_WIDTH + PADDING * 2
                && mouseY >= top && mouseY < top + modalContent.getHeight() + PADDING * 2;
        // An open list may hang below the dialog, so presses pass on while one is expanded.
        if (inDialog || expandedDropdown() != null) {
            super.onMouseDown(mouseX, mouseY, button);
        } else {
            setOpen(false);
        }
        // Takes every press it receives, so nothing beneath the alert gets it.
        return true;
    }

    private Dropdown expandedDropdown() {
        for (GuiComponent child : modalContent.getChildren()) {
            if (child instanceof Dropdown dropdown && dropdown.isExpanded()) return dropdown;
        }
        return null;
    }

    /** Enter presses the first button. */
    @Override
    public void keyPressed(int keyCode) {
        super.keyPressed(keyCode);
        // Children see the key first. Only a visible alert reacts, and to either Enter key.
        if (!isSelfVisible() || keyCode != GLFW.GLFW_KEY_ENTER && keyCode != GLFW.GLFW_KEY_KP_ENTER) return;
        // The first in child order, which is the order the components were given.
        for (GuiComponent child : modalContent.getChildren()) {
            if (child instanceof Button first) {
                press(first);
                return;
            }
        }
    }

    @Override
    public void draw(float partialTicks) {
        // partialTicks serves as the fade, so a full draw darkens by 35%.
        RenderUtils.drawRect(x, y, width, height, ColorHelper.applyAlpha(0xFF000000, 0.35F * partialTicks));
        // modalContent's position is relative to the alert, so the alert's x and y are added.
        RenderUtils.drawFloatingPanel(x + modalContent.getX() - PADDING, y + modalContent.getY() - PADDING,
                CONTENT_WIDTH + PADDING * 2, modalContent.getHeight() + PADDING * 2,
                fade(ClientColors.LIGHT_GREYISH_BLUE.getColor(), partialTicks));
        super.draw(partialTicks);
    }

    /** A line of text. */
    private static final class Line extends Widget {
        Line(GuiComponent parent, String text, int y, int height, TrueTypeFont font) {
            super(parent, text, 0, y, CONTENT_WIDTH, height, ColorHelper.DEFAULT_COLOR, text, false);
            this.font = font;
            setListening(false);
        }

        @Override
        public void draw(float partialTicks) {
            RenderUtils.drawString(font, x, y, text, fade(colors.getTextColor(), partialTicks));
        }
    }
}
