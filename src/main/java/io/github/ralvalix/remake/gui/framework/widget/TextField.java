/*
 * Holds one line of editable text together with a cursor index and a horizontal scroll offset. Key
 * and character events change the text only while the field is focused. Every edit goes through
 * change, which clamps the cursor and notifies listeners only when the text really differs. draw
 * is the only place textOffset is recomputed: it scrolls the text so the cursor stays visible,
 * clips everything to the field, and blinks the cursor.
 */
package io.github.ralvalix.remake.gui.framework.widget;

import io.github.ralvalix.remake.gui.framework.core.GuiComponent;
import io.github.ralvalix.remake.gui.framework.core.Widget;
import io.github.ralvalix.remake.util.math.color.ClientColors;
import io.github.ralvalix.remake.util.math.color.ColorHelper;
import io.github.ralvalix.remake.util.render.RenderUtils;
import io.github.ralvalix.remake.util.render.ScissorUtils;
import io.github.ralvalix.remake.util.render.font.FontAlignment;
import io.github.ralvalix.remake.util.render.font.FontUtils;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

/**
 * A one-line text input: typing while focused edits at the cursor, the arrow, Home and End keys
 * move it, Enter gives the focus up. The placeholder shows while the text is empty.
 */
public class TextField extends Widget {
    public interface ChangeListener {
        void onChange(TextField field);
    }

    /**
     * Horizontal inset in pixels, applied on both sides of the text.
     */
    private static final int PADDING = 10;
    /** Deep-teal text on a light field, for light backgrounds. */
    public static final ColorHelper DEFAULT_COLORS = new ColorHelper(
            ColorHelper.applyAlpha(ClientColors.LIGHT_GREYISH_BLUE.getColor(), 0.8F),
            ClientColors.LIGHT_GREYISH_BLUE.getColor(), ClientColors.DEEP_TEAL.getColor(),
            FontAlignment.LEFT, FontAlignment.CENTER);
    /** Light text on a dark translucent field, for dark backgrounds. */
    public static final ColorHelper INVERTED_COLORS = new ColorHelper(
            ColorHelper.applyAlpha(ClientColors.DEEP_TEAL.getColor(), 0.35F),
            ColorHelper.applyAlpha(ClientColors.DEEP_TEAL.getColor(), 0.5F), ClientColors.LIGHT_GREYISH_BLUE.getColor(),
            FontAlignment.LEFT, FontAlignment.CENTER);

    private final String placeholder;
    private final List<ChangeListener> changeListeners = new ArrayList<>();
    /**
     * An insertion index between characters, from 0 to text.length().
     */
    private int cursor;
    /**
     * Pixels the text is shifted left. draw keeps it updated.
     */
    private float textOffset;

    public TextField(GuiComponent parent, String name, int x, int y, int width, int height, ColorHelper colors,
                     String text, String placeholder) {
        // A null text becomes empty, so text is never null from here on.
        super(parent, name, x, y, width, height, colors, text == null ? "" : text, false);
        this.placeholder = placeholder;
        this.font = FontUtils.HELVETICA_LIGHT_18;
        this.cursor = this.text.length();
    }

    public String getPlaceholder() {
        return placeholder;
    }

    public void addChangeListener(ChangeListener listener) {
        changeListeners.add(listener);
    }

    @Override
    public void setText(String text) {
        // Setting a non-null text moves the cursor to its end, even when the text is unchanged. A
        // null text clears the field and puts the cursor at 0.
        change(text == null ? "" : text, text == null ? 0 : text.length());
    }

    /** Puts the cursor at the end and scrolls the view back to the start. */
    public void resetTextOffset() {
        cursor = text.length();
        textOffset = 0;
    }

    private void change(String newText, int newCursor) {
        boolean changed = !newText.equals(text);
        text = newText;
        // The cursor is clamped into the new text, so callers may pass an index past either end.
        cursor = Math.max(0, Math.min(newCursor, text.length()));
        // Listeners run after both text and cursor are updated, so they read the new state.
        // Re-setting the same text notifies nobody.
        if (changed) {
            for (ChangeListener listener : changeListeners) listener.onChange(this);
        }
    }

    @Override
    public boolean onMouseDown(int mouseX, int mouseY, int button) {
        boolean taken = super.onMouseDown(mouseX, mouseY, button);
        // A click puts the cursor at the end of the text, not at the click position.
        if (taken) cursor = text.length();
        return taken;
    }

    @Override
    public void charTyped(char character) {
        // Control characters below 32 and DEL are dropped. For example, typing 'x' into "ab" with
        // the cursor at 1 gives "axb" with the cursor at 2.
        if (!isFocused() || character < 32 || character == 127) return;
        change(text.substring(0, cursor) + character + text.substring(cursor), cursor + 1);
    }

    @Override
    public void keyPressed(int keyCode) {
        if (!isFocused()) return;
        switch (keyCode) {
            case GLFW.GLFW_KEY_BACKSPACE -> {
                // Backspace removes the character before the cursor and steps the cursor back. At
                // the start of the text it does nothing.
                if (cursor > 0) change(text.substring(0, cursor - 1) + text.substring(cursor), cursor - 1);
            }
            case GLFW.GLFW_KEY_DELETE -> {
                // Delete removes the character after the cursor and leaves the cursor where it is.
                // At the end of the text it does nothing.
                if (cursor < text.length()) change(text.substring(0, cursor) + text.substring(cursor + 1), cursor);
            }
            case GLFW.GLFW_KEY_LEFT -> cursor = Math.max(0, cursor - 1);
            case GLFW.GLFW_KEY_RIGHT -> cursor = Math.min(text.length(), cursor + 1);
            case GLFW.GLFW_KEY_HOME -> cursor = 0;
            case GLFW.GLFW_KEY_END -> cursor = text.length();
            // Both Enter keys give up the focus. Every other key is ignored.
            case GLFW.GLFW_KEY_ENTER, GLFW.GLFW_KEY_KP_ENTER -> setFocused(false);
            default -> {
            }
        }
    }

    @Override
    public void draw(float partialTicks) {
        applyTranslationTransforms();
        // The secondary color marks the focused state.
        RenderUtils.drawRect(x, y, width, height, fade(isFocused() ? colors.getSecondaryColor() : colors.getPrimaryColor(), partialTicks));
        int textColor = colors.getTextColor();
        // A one-pixel underline along the bottom edge, drawn at 40% of the text color.
        RenderUtils.drawRect(x, y + height - 1, width, 1, fade(textColor, 0.4F * partialTicks));

        // Scrolls the text so the cursor stays inside the field.
        float cursorX = font.getWidth(text.substring(0, cursor));
        float visible = width - PADDING * 2;
        // The offset is kept between cursorX - visible and cursorX. For example, in a 200 px field
        // (180 visible), moving the cursor to 250 px raises an offset of 0 to 70. Moving back to
        // 30 px lowers it to 30.
        textOffset = Math.max(Math.min(textOffset, cursorX), cursorX - visible);
        float textX = x + PADDING - textOffset;
        float centerY = y + height / 2F;
        // Scrolled text beyond either edge is clipped to the field's rectangle.
        ScissorUtils.startScissor(x, y, x + width, y + height, true);
        if (text.isEmpty() && placeholder != null) {
            // The placeholder ignores the scroll and is drawn at half the text color's strength.
            RenderUtils.drawString(font, x + PADDING, centerY, placeholder, fade(textColor, 0.5F * partialTicks),
                    FontAlignment.LEFT, FontAlignment.CENTER);
        } else {
            RenderUtils.drawString(font, textX, centerY, text, fade(textColor, partialTicks), FontAlignment.LEFT, FontAlignment.CENTER);
        }
        // The cursor blinks in 500 ms on/off phases, and only while focused.
        if (isFocused() && System.currentTimeMillis() / 500 % 2 == 0) {
            // The cursor bar is half the field's height and starts a quarter of the way down.
            RenderUtils.drawRect(textX + cursorX, y + height / 4F, 1, height / 2F, fade(textColor, partialTicks));
        }
        ScissorUtils.restoreScissor();
        super.draw(partialTicks);
    }
}
