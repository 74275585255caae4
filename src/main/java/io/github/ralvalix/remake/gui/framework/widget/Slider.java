/*
 * Draws a horizontal slider and turns mouse presses and drags into values between min and max. A
 * press or drag passes the mouse x to slideTo, which maps it onto the track, snaps it to the step,
 * clamps it, and stores the result through setValue. draw reads the value back through getValue,
 * so a subclass that overrides the getter and setter can keep the value somewhere else.
 */
package io.github.ralvalix.remake.gui.framework.widget;

import io.github.ralvalix.remake.gui.framework.core.GuiComponent;
import io.github.ralvalix.remake.gui.framework.core.InteractiveWidget;
import io.github.ralvalix.remake.util.math.color.ClientColors;
import io.github.ralvalix.remake.util.render.RenderUtils;

/**
 * A value from min to max along a track; pressing or dragging sets the value at the mouse,
 * snapped to the step, and reports each change.
 */
public class Slider extends InteractiveWidget {
    private final double min, max, step;
    private double value;

    public Slider(GuiComponent parent, String name, int x, int y, int width, int height, double min, double max,
                  double step, double value) {
        super(parent, name, x, y, width, height, false);
        this.min = min;
        this.max = max;
        this.step = step;
        this.value = value;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    private void slideTo(int mouseX) {
        // Math.max(1, width) keeps a zero width from dividing by zero. The fraction is clamped to
        // 0..1, so a drag past either end pins the value to min or max.
        double fraction = Math.max(0, Math.min(1, (mouseX - getAbsoluteX()) / (double) Math.max(1, width)));
        double target = min + fraction * (max - min);
        // Snapping counts whole steps from min. For example, with min 0, max 10, step 0.5, width
        // 100 and the mouse 37 px in, the target is 3.7, 7.4 steps rounds to 7, and the value is
        // 3.5.
        if (step > 0) target = min + Math.round((target - min) / step) * step;
        // Clamping after snapping is needed when the range is not a multiple of the step. With max
        // 10 and step 4, a target of 10 rounds to 3 steps, which is 12, and this line brings it
        // back to 10.
        target = Math.max(min, Math.min(max, target));
        // The comparison goes through getValue so overrides compare against their own source, and
        // firePress runs only when the snapped value actually moves.
        if (target != getValue()) {
            setValue(target);
            firePress();
        }
    }

    @Override
    public boolean onMouseDown(int mouseX, int mouseY, int button) {
        boolean taken = super.onMouseDown(mouseX, mouseY, button);
        // The value jumps to the mouse only when the base class takes the press.
        if (taken) slideTo(mouseX);
        return taken;
    }

    @Override
    public void updateMousePosition(int mouseX, int mouseY) {
        super.updateMousePosition(mouseX, mouseY);
        // Dragging keeps updating while the press that began on this slider is held.
        if (isMouseDownOverComponent()) slideTo(mouseX);
    }

    @Override
    public void draw(float partialTicks) {
        applyTranslationTransforms();
        // The value is clamped before drawing, so an out-of-range value still draws inside the
        // track. An empty or inverted range (max <= min) draws at the start and avoids dividing by
        // zero.
        float fraction = max > min ? (float) ((Math.max(min, Math.min(max, getValue())) - min) / (max - min)) : 0;
        float centerY = y + height / 2F;
        // partialTicks scales each alpha here, so the whole slider fades with it. The grey track
        // is drawn at half strength, with the teal fill over it up to the value.
        RenderUtils.drawCapsule(x, centerY - 2, width, 4, fade(ClientColors.MID_GREY.getColor(), 0.5F * partialTicks));
        RenderUtils.drawCapsule(x, centerY - 2, width * fraction, 4, fade(ClientColors.DEEP_TEAL.getColor(), partialTicks));
        // The knob's size follows the widget height but never goes above 14.
        float knob = Math.min(height, 14);
        int knobColor = isHovered() || isMouseDownOverComponent() ? ClientColors.DEEP_TEAL.getColor() : ClientColors.LIGHT_GREYISH_BLUE.getColor();
        RenderUtils.drawCircle(x + width * fraction, centerY, knob, fade(knobColor, partialTicks));
        super.draw(partialTicks);
    }
}
