/*
 * Holds a copied list of options and one selected index, and draws a header showing the choice,
 * plus a list beneath it while expanded. Expanding raises the dropdown to the front and grows its
 * hit area by one header height per option, so presses on the list still reach it; onMouseDown
 * then turns the pressed row into an option index. Selecting an option, losing focus or pressing
 * the header again collapses the list, and only a selection fires the press.
 */
package io.github.ralvalix.remake.gui.framework.widget;

import io.github.ralvalix.remake.gui.framework.core.GuiComponent;
import io.github.ralvalix.remake.gui.framework.core.InteractiveWidget;
import io.github.ralvalix.remake.util.math.color.ClientColors;
import io.github.ralvalix.remake.util.math.color.ColorHelper;
import io.github.ralvalix.remake.util.render.RenderUtils;
import io.github.ralvalix.remake.util.render.font.FontAlignment;
import io.github.ralvalix.remake.util.render.font.FontUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A choice among options. A press on the header opens the list below it (drawn over the
 * siblings); a press on an option selects it, closes the list and reports the press. Losing the
 * focus closes the list.
 */
public class Dropdown extends InteractiveWidget {
    private final List<String> options;
    private int selectedIndex;
    private String displayPrefix = "";
    private boolean expanded;

    public Dropdown(GuiComponent parent, String name, int x, int y, int width, int height, List<String> options,
                    int selectedIndex) {
        super(parent, name, x, y, width, height, false);
        // Copied, so later changes to the caller's list do not reach the dropdown.
        this.options = new ArrayList<>(options);
        // Clamped into range; with no options it becomes 0, and getSelectedOption then returns
        // null.
        this.selectedIndex = Math.max(0, Math.min(selectedIndex, this.options.size() - 1));
        this.font = FontUtils.HELVETICA_LIGHT_14;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /** The selected option; null when there are none. */
    public String getSelectedOption() {
        return options.isEmpty() ? null : options.get(selectedIndex);
    }

    /** Selects the option equal to value; false (and no change) when there is none. */
    public boolean select(String value) {
        int index = options.indexOf(value);
        if (index >= 0) selectedIndex = index;
        return index >= 0;
    }

    public void setDisplayPrefix(String displayPrefix) {
        this.displayPrefix = displayPrefix;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Raised to the front only while open, so the list is drawn over its siblings.
        setBringToFront(expanded);
    }

    @Override
    public void setFocused(boolean focused) {
        super.setFocused(focused);
        // Any loss of focus, such as the alert clearing focus when it closes, collapses the list.
        if (!focused) setExpanded(false);
    }

    @Override
    public boolean isMouseOverComponent(int mouseX, int mouseY) {
        // While open, the hit area runs from the header down past every row: height 20 with 3
        // options covers 80 pixels.
        int listHeight = expanded ? options.size() * height : 0;
        int left = getAbsoluteX();
        int top = getAbsoluteY();
        return mouseX >= left && mouseX < left + width && mouseY >= top && mouseY < top + height + listHeight;
    }

    @Override
    public boolean onMouseDown(int mouseX, int mouseY, int button) {
        boolean wasExpanded = expanded;
        requestFocus();
        // The header is row 0, so it maps to -1: with height 20, a press 45 below the top gives 45
        // / 20 - 1 = 1, the second option.
        int row = (mouseY - getAbsoluteY()) / height - 1;
        // Only a press on a row of an already open list selects an option; a press on the header,
        // or any press while closed, toggles the list.
        if (wasExpanded && row >= 0 && row < options.size()) {
            selectedIndex = row;
            setExpanded(false);
            firePress();
        } else {
            setExpanded(!wasExpanded);
        }
        // Every press is consumed.
        return true;
    }

    @Override
    public void draw(float partialTicks) {
        applyTranslationTransforms();
        int background = fade(ClientColors.LIGHT_GREYISH_BLUE.getColor(), partialTicks);
        int textColor = fade(ClientColors.DEEP_TEAL.getColor(), partialTicks);
        RenderUtils.drawRect(x, y, width, height, fade(ColorHelper.shiftTowardsOther(
                ClientColors.LIGHT_GREYISH_BLUE.getColor(), ClientColors.DEEP_TEAL.getColor(), isHovered() ? 8 : 16), partialTicks));
        RenderUtils.drawString(font, x + 10, y + height / 2F, displayPrefix + getSelectedOption(), textColor,
                FontAlignment.LEFT, FontAlignment.CENTER);
        if (expanded) {
            RenderUtils.drawFloatingPanel(x, y + height, width, options.size() * height, background);
            for (int i = 0; i < options.size(); i++) {
                int rowY = y + height * (i + 1);
                // Row hover is tested on the mouse's offset from the absolute top, matching the
                // hit test, and counts only while the widget is hovered.
                boolean hovered = getMouseY() - getAbsoluteY() >= height * (i + 1) && getMouseY() - getAbsoluteY() < height * (i + 2)
                        && isHovered();
                // The hovered row gets the lighter 8-step shade and the selected row the 16-step
                // shade; a row that is both hovered and selected takes 8.
                if (hovered || i == selectedIndex) {
                    int shade = ColorHelper.shiftTowardsOther(ClientColors.LIGHT_GREYISH_BLUE.getColor(),
                            ClientColors.DEEP_TEAL.getColor(), hovered ? 8 : 16);
                    RenderUtils.drawRect(x, rowY, width, height, fade(shade, partialTicks));
                }
                RenderUtils.drawString(font, x + 10, rowY + height / 2F, options.get(i), textColor,
                        FontAlignment.LEFT, FontAlignment.CENTER);
            }
        }
        super.draw(partialTicks);
    }
}
