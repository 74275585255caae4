/*
 * Draws one row of the singleplayer world list: the world's icon in an outline frame, its name,
 * and its game mode with the last-played date. While scrolled past the top of the view, the row
 * shrinks from above and fades out. A selection marker grows out of its right edge as the
 * selection animation runs. setSlideDelay places the row off to the left and holds back its slide
 * animation so rows can arrive one after another.
 */
package io.github.ralvalix.remake.gui.screen.singleplayer;

import io.github.ralvalix.remake.gui.framework.core.GuiComponent;
import io.github.ralvalix.remake.gui.framework.core.Widget;
import io.github.ralvalix.remake.gui.framework.widget.ScrollablePanel;
import io.github.ralvalix.remake.util.math.anim.AnimationUtils;
import io.github.ralvalix.remake.util.math.color.ClientColors;
import io.github.ralvalix.remake.util.math.color.ColorHelper;
import io.github.ralvalix.remake.util.render.RenderUtils;
import io.github.ralvalix.remake.util.render.ScissorUtils;
import io.github.ralvalix.remake.util.render.font.FontUtils;
import io.github.ralvalix.remake.util.render.image.Resources;
import io.github.ralvalix.remake.util.render.image.WorldIconLoader;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.minecraft.world.level.storage.LevelSummary;

import org.newdawn.slick.opengl.texture.Texture;

public class WorldListEntry extends Widget {

    private final LevelSummary summary;
    /**
     * Drives the width of the selection marker in draw through calcPercent.
     */
    private final AnimationUtils selectionAnim = new AnimationUtils(814, 114, AnimationUtils.Direction.FORWARDS);
    /**
     * Public so code outside this class can read the slide-in progress.
     */
    public AnimationUtils slideAnim = new AnimationUtils(800, 300, AnimationUtils.Direction.FORWARDS);
    private int hoverColor = ColorHelper.shiftTowardsOther(ClientColors.LIGHT_GREYISH_BLUE.getColor(), ClientColors.DEEP_TEAL.getColor(), 20);
    private boolean selected;

    public WorldListEntry(GuiComponent parent, String id, int x, int y, int width, int height, LevelSummary summary) {
        super(parent, id, x, y, width, height, false);
        this.summary = summary;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        // Selecting runs the animation BACKWARDS and deselecting runs it FORWARDS. The marker is
        // drawn only while selected and while the progress is above zero.
        selectionAnim.changeDirection(!selected ? AnimationUtils.Direction.FORWARDS : AnimationUtils.Direction.BACKWARDS);
    }

    public void setSelected(boolean selected, boolean instant) {
        setSelected(selected);
        // Right after the direction change, the start point is set to 1F. setSlideDelay uses the
        // same call with a negative fraction to add a delay.
        if (instant) selectionAnim.updateStartTime(1F);
    }

    public LevelSummary getSummary() {
        return summary;
    }

    /**
     * Moves the entry off-screen and delays its slide-in animation, so entries don't all slide into view at once.
     */
    public void setSlideDelay(int delayMs) {
        slideAnim.changeDirection(AnimationUtils.Direction.BACKWARDS);
        // The delay is a fraction of the animation duration. For example, 600 ms with a 300 ms
        // duration gives -2, and negative delays are treated as 0.
        slideAnim.updateStartTime(-(float) Math.max(0, delayMs) / slideAnim.duration);
        // Shifts the row a full width plus 30 pixels to the left of its slot.
        setTranslateX(-(getWidth() + 30));
    }

    @Override
    public void draw(float partialTicks) {
        applyTranslationTransforms();
        hoverColor = ColorHelper.shiftTowardsOther(ClientColors.LIGHT_GREYISH_BLUE.getColor(), ClientColors.DEEP_TEAL.getColor(), 2);
        // Clip the entry against the top of the scrolled view and fade it out as it shrinks
        int scrollOffset = ((ScrollablePanel)parent.getParent()).getScrollOffset();
        int drawY = Math.max(0, y - scrollOffset);
        int drawHeight = Math.max(0, height + Math.min(100, y - scrollOffset - drawY));
        float alphaScale = Math.min(50, drawHeight) / 50f;
        drawY += scrollOffset;

        if (alphaScale > 0) {
            RenderUtils.drawFloatingPanelScaled(x, drawY, width, Math.max(20, drawHeight), ColorHelper.applyAlpha(!isMouseDownOverComponent() ? ClientColors.LIGHT_GREYISH_BLUE.getColor() : hoverColor, alphaScale));

            // The clip reaches 26 pixels past the right edge so the marker, which starts at x +
            // width, is not cut off.
            ScissorUtils.startScissor(x, drawY, x + width + 26, drawY + drawHeight, true);
            if (summary != null) {
                drawWorldIcon(drawY);
                drawWorldName(drawY);
                drawWorldMeta(drawY);
                float selectionProgress = selectionAnim.calcPercent();
                // The marker is skipped once the row has shrunk to 55 pixels or less. Its size
                // scales with drawHeight, so a 100-pixel row gives a marker 47 high starting 26
                // below the top.
                if (selected && selectionProgress > 0F && drawHeight > 55) {
                    float markerX = x + getWidth();
                    float markerTop = drawY + 26 * drawHeight / 100f;
                    float markerWidth = 18F * selectionProgress * drawHeight / 100f;
                    float markerHeight = 47 * drawHeight / 100f;
                    RenderUtils.drawAttachedTriangleShadow(markerX, markerTop, markerWidth, markerHeight, alphaScale * selectionProgress);
                    RenderUtils.drawImage(markerX, markerTop, markerWidth, markerHeight, Resources.SELECTED_ICON, !isMouseDownOverComponent() ? ClientColors.LIGHT_GREYISH_BLUE.getColor() : hoverColor);
                }
                super.draw(partialTicks * alphaScale);
            }
            ScissorUtils.restoreScissor();
        }
    }

    private void drawWorldIcon(int drawY) {
        Texture icon = WorldIconLoader.getIcon(summary.getIcon());
        Texture worldIcon = icon != null ? icon : Resources.WORLD_ICON;
        RenderUtils.drawImage(x + 13, drawY + 13, 75, 75, worldIcon, ClientColors.LIGHT_GREYISH_BLUE.getColor(), true);
        RenderUtils.drawPanelShadow(x + 13, drawY + 13, 75, 75, 20, 1);
        RenderUtils.drawImage(x + 1, drawY, 100, 100, Resources.OUTLINE, !isMouseDownOverComponent() ? ClientColors.LIGHT_GREYISH_BLUE.getColor() : hoverColor);
    }

    private void drawWorldName(int drawY) {
        RenderUtils.drawString(FontUtils.HELVETICA_LIGHT_25, x + 110, drawY + 18, summary.getLevelName(), ClientColors.DEEP_TEAL.getColor());
    }

    private void drawWorldMeta(int drawY) {
        // A null game mode shows "unknown".
        String gameMode = summary.getGameMode() != null ? summary.getGameMode().getName() : "unknown";
        String meta = gameMode + "  -  " + formatDate(summary.getLastPlayed());
        RenderUtils.drawString(FontUtils.HELVETICA_LIGHT_14, x + 110, drawY + 50, meta, ClientColors.MID_GREY.getColor());
    }

    private String formatDate(long millis) {
        if (millis <= 0) return "-";
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date(millis));
    }
}
