/*
 * Abstract full-window screen with a scrollable list on the left 65% and a detail container on the
 * right, drawn over a panorama that moves with the mouse. Subclasses call initBrowserLayout once
 * with their detail widget and supply getSubtitle. They may call rebuildList to replace the list
 * and fill it in its callback. Each draw paints the background, a floating panel behind the detail
 * area and the header, then the children. The back button and Escape both call onBack, which opens
 * the title screen unless overridden.
 */
package io.github.ralvalix.remake.gui.framework.screen;

import io.github.ralvalix.remake.gui.framework.core.GuiComponent;
import io.github.ralvalix.remake.gui.framework.core.Screen;
import io.github.ralvalix.remake.gui.framework.core.Widget;
import io.github.ralvalix.remake.gui.framework.widget.ScrollablePanel;
import io.github.ralvalix.remake.gui.framework.widget.TextButton;
import io.github.ralvalix.remake.gui.framework.widget.VerticalScrollBar;
import io.github.ralvalix.remake.util.IMinecraft;
import io.github.ralvalix.remake.util.math.color.ClientColors;
import io.github.ralvalix.remake.util.math.color.ColorHelper;
import io.github.ralvalix.remake.util.render.RenderUtils;
import io.github.ralvalix.remake.util.render.font.FontUtils;
import io.github.ralvalix.remake.util.render.image.Resources;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.TitleScreen;

import org.lwjgl.glfw.GLFW;

public abstract class JelloBrowserScreen extends Screen implements IMinecraft {

    protected static final int TITLE_OFFSET = 30;

    protected final float leftPaneRatio = 0.65f;
    protected final float rightPaneRatio = 1f - leftPaneRatio;

    protected ScrollablePanel listPanel;
    protected ScrollablePanel detailPanelContainer;
    protected Widget detailPanel;

    private int backgroundOffsetX;
    private float backgroundOffsetY;
    /**
     * Lets the first draw jump straight to the target instead of easing in from zero.
     */
    private boolean firstBackgroundDraw = true;
    private boolean listRevealPending;

    protected final List<TextButton> headerButtons = new ArrayList<>();

    protected JelloBrowserScreen(String name) {
        super(name);
        setListening(false);
    }

    /**
     * Sizes both panes from the current window. For a 1000 by 600 window, the list spans x 0 to
     * 646, and the detail pane starts at x 650 with width 320. Both start at y 114 with height
     * 451. A null detailWidget leaves the detail container empty.
     */
    protected void initBrowserLayout(Widget detailWidget) {
        int sw = client.getWindow().getScreenWidth();
        int sh = client.getWindow().getScreenHeight();

        listPanel = new ScrollablePanel(
                this,
                "list",
                0,
                114,
                (int) (sw * leftPaneRatio) - 4,
                sh - 119 - TITLE_OFFSET
        );
        addToList(listPanel);

        detailPanelContainer = new ScrollablePanel(
                this,
                "detail",
                (int) (sw * leftPaneRatio),
                114,
                (int) (sw * rightPaneRatio) - TITLE_OFFSET,
                sh - 119 - TITLE_OFFSET
        );
        addToList(detailPanelContainer);
        listPanel.setListening(false);
        detailPanelContainer.setListening(false);
        listPanel.setScissorEnabled(false);

        detailPanel = detailWidget;
        if (detailPanel != null) {
            detailPanelContainer.addToList(detailPanel);
        }

        TextButton back = new TextButton(
                this,
                "back",
                30,
                30,
                90,
                28,
                new ColorHelper(
                        ColorHelper.applyAlpha(
                                ClientColors.LIGHT_GREYISH_BLUE.getColor(),
                                0.7f
                        )
                ),
                "Back",
                FontUtils.HELVETICA_LIGHT_18
        );
        // The click arguments are ignored, so overriding onBack changes both this button and
        // Escape.
        back.onClick((m, b) -> onBack());
        addToList(back);
    }

    protected void onBack() {
        client.gui.setScreen(new TitleScreen());
    }

    protected abstract String getSubtitle();

    public int getTitleOffset() {
        return TITLE_OFFSET;
    }

    @Override
    public void draw(float delta) {
        drawParallaxBackground();
        // Matches the geometry of detailPanelContainer in initBrowserLayout but is recomputed
        // every frame, so change both together.
        RenderUtils.drawFloatingPanel(
                (int) (client.getWindow().getScreenWidth() * leftPaneRatio),
                114,
                (int) (client.getWindow().getScreenWidth() * rightPaneRatio) - TITLE_OFFSET,
                client.getWindow().getScreenHeight() - 119 - TITLE_OFFSET,
                ClientColors.LIGHT_GREYISH_BLUE.getColor()
        );
        drawHeaderTitle();
        // Shows a list that rebuildList hid, just before super.draw renders the children, so the
        // rebuilt list appears in this frame.
        if (listRevealPending && listPanel != null) {
            listPanel.setSelfVisible(true);
            listRevealPending = false;
        }
        super.draw(delta);
    }

    private void drawHeaderTitle() {
        // The position is relative to this screen. The subtitle's 87 and 15 pixel offsets are
        // fixed and do not follow the title's measured width.
        int x = this.x + TITLE_OFFSET;
        int y = this.y + 30;
        int color = ColorHelper.applyAlpha(ClientColors.DEEP_TEAL.getColor(), 0.8f);

        RenderUtils.drawString(FontUtils.HELVETICA_LIGHT_40, x, y, "Jello", color);
        RenderUtils.drawString(FontUtils.HELVETICA_LIGHT_25, x + 87, y + 15, getSubtitle(), color);
    }

    protected void drawParallaxBackground() {
        // Targets move opposite to the mouse. Y is scaled by 114 over the width, so on a screen
        // 1000 wide with the mouse at y 500, the Y target is -57.
        final int targetX = -getMouseX();
        final float targetY = -(float) getMouseY() / getWidth() * 114;

        if (firstBackgroundDraw) {
            backgroundOffsetY = (int) targetY;
            backgroundOffsetX = targetX;
            firstBackgroundDraw = false;
        }

        // Each draw closes half the remaining gap. The int cast on X truncates, so a one-pixel gap
        // gives a step of zero and X can settle a pixel short of its target.
        backgroundOffsetY += (targetY - backgroundOffsetY) * 0.5f;
        backgroundOffsetX += (int) ((targetX - backgroundOffsetX) * 0.5f);

        // Drawn at twice the width and 114 taller than the screen, so the shifted image still
        // covers the screen while X stays between minus the width and zero and Y stays above -114.
        RenderUtils.drawImage(
                backgroundOffsetX,
                backgroundOffsetY,
                getWidth() * 2,
                getHeight() + 114,
                Resources.MENU_PANORAMA
        );
        RenderUtils.drawRoundedRect(
                0,
                0,
                getWidth(),
                getHeight(),
                ClientColors.LIGHT_GREYISH_BLUE.getColor()
        );
    }

    /**
     * Swaps in an empty list panel with the same geometry and keeps the old scroll offset. It
     * hides the panel until the next draw, then runs afterRebuild to fill it. With no list yet,
     * the offset starts at 0.
     */
    protected void rebuildList(Runnable afterRebuild) {
        int oldScroll = listPanel != null ? listPanel.getScrollOffset() : 0;
        GuiComponent list = getChildByName("list");
        if (list != null) {
            removeChild(list);
        }

        int sw = client.getWindow().getScreenWidth();
        int sh = client.getWindow().getScreenHeight();
        listPanel = new ScrollablePanel(
                this,
                "list",
                0,
                114,
                (int) (sw * leftPaneRatio) - 4,
                sh - 119 - TITLE_OFFSET
        );
        showChild(listPanel);
        listPanel.setListening(false);
        listPanel.setScissorEnabled(false);
        listPanel.setScrollOffset(oldScroll);
        listPanel.setSelfVisible(false);
        listRevealPending = true;

        if (afterRebuild != null) {
            afterRebuild.run();
        }
    }

    /**
     * Counts the list panel's grandchildren, skipping any VerticalScrollBar child. A scroll bar
     * plus one container of 5 entries gives 5, and with no list panel the count is 0.
     */
    protected int getEntryCount() {
        int count = 0;
        if (listPanel == null) {
            return count;
        }
        for (GuiComponent container : listPanel.getChildren()) {
            if (container instanceof VerticalScrollBar) {
                continue;
            }
            for (GuiComponent entry : container.getChildren()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void keyPressed(int keyCode) {
        // The fullscreen toggle and the base handling run first; Escape then always leads to
        // onBack.
        super.keyPressed(keyCode);

        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            onBack();
        }
    }
}
