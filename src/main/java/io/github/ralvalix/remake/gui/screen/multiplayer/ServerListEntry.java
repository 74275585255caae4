/*
 * Draws one row of the server list: a panel with the server icon, name and Via-stripped address,
 * plus a marker on the right edge whose width follows the selection animation. As the row scrolls
 * past the top of its grandparent ScrollablePanel it shrinks and fades, and its contents are
 * clipped with a scissor. setSlideDelay starts a delayed slide-in by pushing the row left and
 * reversing slideAnim, which is public for the code that drives the slide. Icons come from the
 * shared ServerIconTextureCache.
 */
package io.github.ralvalix.remake.gui.screen.multiplayer;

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
import io.github.ralvalix.remake.util.viaversion.ViaServerAddress;

import net.minecraft.client.multiplayer.ServerData;

import org.newdawn.slick.opengl.texture.Texture;

public class ServerListEntry extends Widget {
    private final ServerData server;
    private final ServerIconTextureCache serverIcons;
    private final AnimationUtils selectionAnim;
    public final AnimationUtils slideAnim;
    private int hoverColor;
    private boolean selected;

    public ServerListEntry(GuiComponent parent, String id, int x, int y, int width, int height,
                           ServerData server, ServerIconTextureCache serverIcons) {
        super(parent, id, x, y, width, height, false);
        this.selectionAnim = new AnimationUtils(814, 114, AnimationUtils.Direction.FORWARDS);
        this.slideAnim = new AnimationUtils(800, 300, AnimationUtils.Direction.FORWARDS);
        // This value is replaced on every draw with a 2-step shift instead of 20.
        this.hoverColor = ColorHelper.shiftTowardsOther(ClientColors.LIGHT_GREYISH_BLUE.getColor(),
                ClientColors.DEEP_TEAL.getColor(), 20);
        this.server = server;
        this.serverIcons = serverIcons;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        // Selecting runs the animation BACKWARDS and deselecting runs it FORWARDS; draw only shows
        // the marker while selected and while progress is above zero.
        this.selectionAnim.changeDirection(!selected
                ? AnimationUtils.Direction.FORWARDS
                : AnimationUtils.Direction.BACKWARDS);
    }

    public void setSelected(boolean selected, boolean instant) {
        this.setSelected(selected);
        if (instant)
            this.selectionAnim.updateStartTime(1.0F);
    }

    public ServerData getServer() {
        return this.server;
    }

    public void setSlideDelay(int delayMs) {
        this.slideAnim.changeDirection(AnimationUtils.Direction.BACKWARDS);
        // The delay becomes a negative start fraction of the duration; 150 ms on the 300 ms
        // animation gives -0.5, and a negative delay counts as zero.
        this.slideAnim.updateStartTime(-(float)Math.max(0, delayMs) / this.slideAnim.duration);
        // Starts the row its own width plus 30 px off to the left.
        this.setTranslateX(-(this.getWidth() + 30));
    }

    @Override
    public void draw(float partialTicks) {
        applyTranslationTransforms();
        this.hoverColor = ColorHelper.shiftTowardsOther(ClientColors.LIGHT_GREYISH_BLUE.getColor(),
                ClientColors.DEEP_TEAL.getColor(), 2);

        // Assumes the grandparent is a ScrollablePanel; any other type throws ClassCastException
        // here.
        ScrollablePanel panel = (ScrollablePanel) this.parent.getParent();
        int scrollOffset = panel.getScrollOffset();
        // Clamps the top to the scroll edge; with y 40, scroll 100 and height 100, drawY is 0 and
        // drawHeight is 100 + (-60) = 40, giving alpha 0.8 and drawY 100 after the offset is added
        // back.
        int drawY = Math.max(0, this.y - scrollOffset);
        int drawHeight = Math.max(0, this.height + Math.min(100, this.y - scrollOffset - drawY));
        float alphaScale = Math.min(50, drawHeight) / 50.0F;
        drawY += scrollOffset;

        // A row scrolled fully above the top has zero height and zero alpha, so nothing is drawn.
        if (alphaScale <= 0)
            return;

        RenderUtils.drawFloatingPanelScaled(this.x, drawY, this.width, Math.max(20, drawHeight),
                ColorHelper.applyAlpha(!this.isMouseDownOverComponent()
                        ? ClientColors.LIGHT_GREYISH_BLUE.getColor()
                        : this.hoverColor, alphaScale));
        // The clip extends 26 px past the right edge so the selection marker outside the row stays
        // visible.
        ScissorUtils.startScissor(this.x, drawY, this.x + this.width + 26, drawY + drawHeight, true);

        if (this.server != null) {
            this.drawServerIcon(drawY);
            this.drawServerName(drawY);
            this.drawServerMeta(drawY);

            float selectionProgress = this.selectionAnim.calcPercent();
            // The marker needs more than 55 px of visible height and scales with it: top at 26%,
            // height 47%, width 18% times progress; at 100 px and full progress it is 18 by 47 at
            // offset 26.
            if (this.selected && selectionProgress > 0.0F && drawHeight > 55) {
                float markerX = this.x + this.getWidth();
                float markerTop = drawY + 26 * drawHeight / 100.0F;
                float markerWidth = 18.0F * selectionProgress * drawHeight / 100.0F;
                float markerHeight = 47 * drawHeight / 100.0F;
                RenderUtils.drawAttachedTriangleShadow(markerX, markerTop, markerWidth, markerHeight,
                        alphaScale * selectionProgress);
                RenderUtils.drawImage(markerX, markerTop, markerWidth, markerHeight,
                        Resources.SELECTED_ICON,
                        !this.isMouseDownOverComponent() ? ClientColors.LIGHT_GREYISH_BLUE.getColor() : this.hoverColor);
            }

            super.draw(partialTicks * alphaScale);
        }

        // Runs even when server is null, pairing with the scissor started above.
        ScissorUtils.restoreScissor();
    }

    private void drawServerIcon(int drawY) {
        Texture cachedIcon = this.serverIcons.get(this.server);
        Texture icon = cachedIcon != null ? cachedIcon : Resources.MULTIPLAYER_ICON;

        // The 75 px icon is inset 13 px, and the 100 px outline frame is drawn over it last.
        RenderUtils.drawImage(this.x + 13, drawY + 13, 75.0F, 75.0F, icon,
                ClientColors.LIGHT_GREYISH_BLUE.getColor(), true);
        RenderUtils.drawPanelShadow(this.x + 13, drawY + 13, 75.0F, 75.0F, 20.0F, 1.0F);
        RenderUtils.drawImage(this.x + 1, drawY, 100.0F, 100.0F, Resources.OUTLINE,
                !this.isMouseDownOverComponent() ? ClientColors.LIGHT_GREYISH_BLUE.getColor() : this.hoverColor);
    }

    private void drawServerName(int drawY) {
        RenderUtils.drawString(FontUtils.HELVETICA_LIGHT_25, this.x + 110, drawY + 18,
                this.displayName(), ClientColors.DEEP_TEAL.getColor());
    }

    private void drawServerMeta(int drawY) {
        String address = ViaServerAddress.withoutOverride(this.server.ip);
        if (address.isBlank())
            address = "-";

        RenderUtils.drawString(FontUtils.HELVETICA_LIGHT_14, this.x + 110, drawY + 50,
                address, ClientColors.MID_GREY.getColor());
    }

    private String displayName() {
        // A blank or null name falls back to the address, then to "Server".
        if (this.server.name != null && !this.server.name.isBlank())
            return this.server.name;

        return this.server.ip != null && !this.server.ip.isBlank() ? this.server.ip : "Server";
    }
}
