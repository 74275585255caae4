/*
 * A toggle that flips on each click and then notifies its press handlers, which can read the new
 * state from isChecked. It draws a square box, ticked with a smaller light square inside.
 */
package io.github.ralvalix.remake.gui.framework.widget;

import io.github.ralvalix.remake.gui.framework.core.GuiComponent;
import io.github.ralvalix.remake.gui.framework.core.InteractiveWidget;
import io.github.ralvalix.remake.util.math.color.ClientColors;
import io.github.ralvalix.remake.util.math.color.ColorHelper;
import io.github.ralvalix.remake.util.render.RenderUtils;

/** A box ticked or not; a click flips it and reports the press. */
public class Checkbox extends InteractiveWidget {
    private boolean checked;

    public Checkbox(GuiComponent parent, String name, int x, int y, int width, int height, boolean checked) {
        super(parent, name, x, y, width, height, false);
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public void onMouseClick(int mouseX, int mouseY, int button) {
        // Flipped before firePress so handlers see the new value; setChecked on its own notifies
        // no one.
        setChecked(!isChecked());
        firePress();
        super.onMouseClick(mouseX, mouseY, button);
    }

    @Override
    public void draw(float partialTicks) {
        applyTranslationTransforms();
        int teal = ClientColors.DEEP_TEAL.getColor();
        int light = ClientColors.LIGHT_GREYISH_BLUE.getColor();
        // The box side is the smaller dimension, left-aligned and vertically centred: width 40 and
        // height 20 give a 20-pixel square at y.
        int size = Math.min(width, height);
        float top = y + (height - size) / 2F;
        int box = isChecked() ? teal : ColorHelper.shiftTowardsOther(light, teal, isHovered() ? 8 : 16);
        RenderUtils.drawRoundedButton(x, top, size, size, size / 4F, fade(box, partialTicks));
        // The inner square is half the side, inset by a quarter of it on each side.
        if (isChecked()) RenderUtils.drawRoundedButton(x + size / 4F, top + size / 4F, size / 2F, size / 2F, size / 8F, fade(light, partialTicks));
        super.draw(partialTicks);
    }
}
