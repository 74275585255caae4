/*
 * Draws a capsule-shaped playback bar for the music player and lets the user scrub through the
 * current track. Each frame, draw reads position and duration from the shared music manager and
 * fills the played share of the width, or the mouse share while the bar is held down. The two
 * mouse callbacks, the held-mouse branch of draw and calculateProgressFromMouse share
 * dragProgress. They send preview seeks while dragging and one whole-second seek from the second
 * callback.
 */
package io.github.ralvalix.remake.gui.screen.musicplayer;

import io.github.ralvalix.remake.Client;
import io.github.ralvalix.remake.gui.framework.core.GuiComponent;
import io.github.ralvalix.remake.gui.framework.core.InteractiveWidget;
import io.github.ralvalix.remake.manager.impl.MusicManager;
import io.github.ralvalix.remake.util.math.color.ClientColors;
import io.github.ralvalix.remake.util.math.color.ColorHelper;
import io.github.ralvalix.remake.util.render.RenderUtils;
import io.github.ralvalix.remake.util.render.image.Resources;

public class ProgressBar extends InteractiveWidget {
    private final MusicManager musicManager = Client.INSTANCE.musicManager;
    /**
     * Starts at -1 and is overwritten with a value from 0 to 1 by every mouse path before
     * previewSeekPosition reads it.
     */
    public float dragProgress = -1;

    public ProgressBar(GuiComponent parentScreen, String name, int x, int y, int width, int height) {
        super(parentScreen, name, x, y, width, height, false);

        this.addMouseButtonCallback((component, button) -> {
            this.dragProgress = this.calculateProgressFromMouse();
            this.previewSeekPosition();
        });
        addMouseListener((component, button) -> {
            if(isHoveredInHierarchy() && isFocused()) {
                int duration = this.musicManager.getDuration();
                float progress = this.calculateProgressFromMouse();
                this.dragProgress = progress;

                // The cast truncates toward zero, so 0.5 of a 181-second track seeks to 90 rather
                // than 90.5.
                int seekSeconds = (int) (progress * duration);
                this.musicManager.seekTo(seekSeconds);
            }
        });
    }

    @Override
    public void draw(float alpha) {
        final int currentSecond = musicManager.getPosition();
        final int duration = musicManager.getDuration();

        // An unknown or zero duration would make the ratio below divide by zero, so only the
        // background capsule is drawn.
        if (duration <= 0) {
            // Just draw the full background bar without a playhead
            RenderUtils.drawCapsule(getX(), getY(), getWidth(), getHeight(),
                    ColorHelper.applyAlpha(ClientColors.DEEP_TEAL.getColor(), .43f * alpha));
            return;
        }

        // For example, position 90 of duration 180 gives 0.5. The clamp keeps a position reported
        // past the end from overflowing the bar.
        float playProgress = (float) currentSecond / duration;
        playProgress = Math.max(0f, Math.min(playProgress, 1f));

        // While the button is held over the bar, the mouse position replaces the real position.
        // This keeps the bar following the cursor and keeps previewing the seek each frame.
        if (isMouseDownOverComponent() && isHoveredInHierarchy()) {
            this.dragProgress = this.calculateProgressFromMouse();
            this.previewSeekPosition();
            playProgress = dragProgress;
        }

        // Draw background
        RenderUtils.drawCapsule(getX(), getY(), getWidth(), getHeight(),
                ColorHelper.applyAlpha(ClientColors.MID_GREY.getColor(), 0.75f / 10f));

        // Draw full unplayed portion
        RenderUtils.drawCapsule(getX() + getWidth() * playProgress, getY(),
                getWidth() * (1f - playProgress), getHeight(),
                ColorHelper.applyAlpha(ClientColors.DEEP_TEAL.getColor(), .43f * alpha));

        // Draw played progress
        RenderUtils.drawCapsule(getX(), getY(), getWidth() * playProgress, getHeight(),
                ColorHelper.applyAlpha(ClientColors.LIGHT_GREYISH_BLUE.getColor(), alpha * alpha));

        // Shadow at the end of progress
        if (playProgress != 0) {
            // The 5x5 shadow sits at the boundary between the played and unplayed capsules and is
            // skipped when nothing has played.
            RenderUtils.drawImage(getX() + getWidth() * playProgress, getY(), 5, 5, Resources.SHADOW_RIGHT);
        }
    }

    private float calculateProgressFromMouse() {
        // Guards against dividing by a zero width.
        if (this.getWidth() <= 0) {
            return 0f;
        }

        // Converts to a position inside the bar. With a width of 200 and the mouse 50 px right of
        // the left edge, this gives 0.25, while a cursor left of the bar clamps to 0.
        int mouseX = this.getMouseX() - this.getAbsoluteX();
        float progress = (float) mouseX / this.getWidth();
        return Math.max(0.0F, Math.min(progress, 1.0F));
    }

    private void previewSeekPosition() {
        int duration = this.musicManager.getDuration();
        if (duration > 0) {
            // Unlike seekTo, this passes fractional seconds.
            this.musicManager.previewSeek(this.dragProgress * duration);
        }
    }
}
