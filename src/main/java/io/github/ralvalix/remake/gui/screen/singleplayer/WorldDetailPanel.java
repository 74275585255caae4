/*
 * Shows the details and actions of the world picked in the singleplayer list, or an information
 * picture when no world is picked. showWorld rebuilds the action row for the given summary; every
 * button and menu action calls back into the SingleplayerScreen set by setScreen, so setScreen
 * must come first. draw lays out a cropped hero image, a round avatar overlapping its bottom edge,
 * the title, a subtitle and two columns of metadata. getHeroHeight, getMetaY and getActionBaseY
 * repeat draw's vertical sums so the buttons line up under the metadata, and both must change
 * together.
 */
package io.github.ralvalix.remake.gui.screen.singleplayer;

import io.github.ralvalix.remake.gui.framework.core.GuiComponent;
import io.github.ralvalix.remake.gui.framework.core.Widget;
import io.github.ralvalix.remake.gui.framework.widget.Button;
import io.github.ralvalix.remake.util.math.color.ClientColors;
import io.github.ralvalix.remake.util.math.color.ColorHelper;
import io.github.ralvalix.remake.util.render.RenderUtils;
import io.github.ralvalix.remake.util.render.WorldMetaIconRenderer;
import io.github.ralvalix.remake.util.render.font.FontAlignment;
import io.github.ralvalix.remake.util.render.font.FontUtils;
import io.github.ralvalix.remake.util.render.image.Resources;
import io.github.ralvalix.remake.util.render.image.WorldIconLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelSummary;

import org.newdawn.slick.opengl.texture.Texture;

public class WorldDetailPanel extends Widget {


    /**
     * Set by setScreen; while it is null, showWorld builds no buttons.
     */
    private SingleplayerScreen screen;
    private LevelSummary selectedWorld = null;
    /**
     * Holds the Play, Rename and "..." buttons so the next showWorld can remove them and
     * onMouseDown can hit-test them.
     */
    private final List<Button> actionButtons = new ArrayList<>();
    private WorldActionMenu actionMenu;
    /**
     * Moves by 0.33 per frame toward 1 while visible and toward 0 while hidden, clamped to [0, 1],
     * so a full fade takes about three frames.
     */
    private float visibilityFade = 0F;

    public WorldDetailPanel(GuiComponent parent, String id, int x, int y, int width, int height) {
        super(parent, id, x, y, width, height, false);
    }

    public void setScreen(SingleplayerScreen screen) {
        this.screen = screen;
    }

    /**
     * A null summary, or a missing screen, leaves the panel with no buttons. Each lambda captures
     * this call's summary, so buttons always act on the world they were built for.
     */
    public void showWorld(LevelSummary summary) {
        selectedWorld = summary;
        // The old buttons and menu are queued for removal first, so repeated calls never stack
        // controls.
        for (Button button : actionButtons) queueChildRemoval(button);
        actionButtons.clear();
        if (actionMenu != null) {
            queueChildRemoval(actionMenu);
            actionMenu = null;
        }
        if (summary == null || screen == null) return;

        // Falls back to 35% of the screen width while the panel has no width yet.
        int panelWidth = width > 0 ? width : client.getWindow().getScreenWidth() * 35 / 100;
        int buttonWidth = Math.max(180, panelWidth - 44);
        int buttonHeight = 42;
        int baseY = getActionBaseY();
        int gap = 10;
        // Example: width 400 gives buttonWidth max(180, 356) = 356 and panelX 22, so the row is
        // centered with the same margin as Play.
        int panelX = (width - buttonWidth) / 2;
        Button play = makeButton("play", baseY, buttonWidth, buttonHeight, "▶  Play World", Button.Variant.PRIMARY);
        play.onClick((component, mouseButton) -> screen.playWorld(summary));
        addToList(play);
        actionButtons.add(play);

        // With buttonWidth 356: editWidth = max(120, 346 * 2 / 3) = 230, moreWidth = 356 - 10 -
        // 230 = 116, so Rename and "..." fill exactly the Play button's width.
        int editWidth = Math.max(120, (buttonWidth - gap) * 2 / 3);
        int moreWidth = buttonWidth - gap - editWidth;
        int actionY = baseY + buttonHeight + gap;
        Button edit = makeFlatActionButton("edit", panelX, actionY, editWidth, 36, "Rename", FontAlignment.CENTER);
        edit.onClick((component, mouseButton) -> screen.editWorld(summary));
        addToList(edit);
        actionButtons.add(edit);

        Button more = makeFlatActionButton("more", panelX + editWidth + gap, actionY, moreWidth, 36, "...", FontAlignment.CENTER);
        addToList(more);
        actionButtons.add(more);

        List<WorldActionMenu.Action> actions = List.of(
                new WorldActionMenu.Action("Reset Icon", () -> screen.resetWorldIcon(summary)),
                new WorldActionMenu.Action("Open Folder", () -> screen.openWorldFolder(summary)),
                new WorldActionMenu.Action("Backup", () -> screen.backupWorld(summary)),
                new WorldActionMenu.Action("Backup Folder", () -> screen.openBackupFolder()),
                new WorldActionMenu.Action("Optimize World", () -> screen.optimizeWorld(summary)),
                new WorldActionMenu.Action("Recreate", () -> screen.recreateWorld(summary)),
                new WorldActionMenu.Action("Delete", () -> screen.deleteWorld(summary))
        );
        int menuHeight = WorldActionMenu.heightFor(actions.size());
        // The menu sits above the "..." button in the same column, with its bottom gap pixels
        // above actionY. That is the bottom of the Play button, so an open menu covers part of
        // Play.
        actionMenu = new WorldActionMenu(this, "worldActions", panelX + editWidth + gap, actionY - gap - menuHeight, moreWidth, actions);
        more.onClick((component, mouseButton) -> actionMenu.setSelfVisible(!actionMenu.isSelfVisible()));
        addToList(actionMenu);
    }

    private Button makeButton(String id, int y, int w, int h, String label, Button.Variant variant) {
        int x = (width - w) / 2;
        Button button = new Button(this, id, x, y, w, h, ColorHelper.DEFAULT_COLOR, label, FontUtils.HELVETICA_LIGHT_18);
        button.setVariant(variant);
        button.cornerRadius = 0;
        return button;
    }

    private Button makeFlatActionButton(String id, int x, int y, int width, int height, String label, FontAlignment alignment) {
        Button button = new Button(this, id, x, y, width, height, new ColorHelper(
                ClientColors.LIGHT_GREYISH_BLUE.getColor(), -1381654, ClientColors.DEEP_TEAL.getColor(), alignment, FontAlignment.CENTER
        ), label, FontUtils.HELVETICA_LIGHT_18);
        button.cornerRadius = 0;
        return button;
    }

    @Override
    public boolean onMouseDown(int mouseX, int mouseY, int mouseButton) {
        // The open menu is tested before the buttons, so a click on it never reaches the Play
        // button beneath. Returning true stops the event at the first hit.
        if (actionMenu != null && actionMenu.isSelfVisible() && actionMenu.isMouseOverComponent(mouseX, mouseY)) {
            actionMenu.onMouseDown(mouseX, mouseY, mouseButton);
            return true;
        }
        for (Button button : actionButtons) {
            if (button.isSelfVisible() && button.isMouseOverComponent(mouseX, mouseY)) {
                button.onMouseDown(mouseX, mouseY, mouseButton);
                return true;
            }
        }
        return super.onMouseDown(mouseX, mouseY, mouseButton);
    }

    @Override
    public void draw(float partialTicks) {
        applyTranslationTransforms();
        visibilityFade += isSelfVisible() ? 0.33 : -0.33;
        visibilityFade = Math.min(1f, Math.max(0f, visibilityFade));

        if (selectedWorld == null) {
            // The picture keeps a 460:342 aspect. Example: width 400 gives 370 × 275. It is
            // centered vertically and then raised by 60 pixels.
            int imageWidth = width - 30;
            int imageX = x + 5;
            RenderUtils.drawImage(imageX, ((client.getWindow().getScreenHeight() - imageWidth * 342 / 460) / 2) - 60, imageWidth, imageWidth * 342 / 460, Resources.SINGLEPLAYER_INFORMATION);
            return;
        }

        LevelSummary s = selectedWorld;
        // Unlike showWorld's fallback, this one subtracts 30.
        int panelWidth = width > 0 ? width : (int) (client.getWindow().getScreenWidth() * 0.35f) - 30;
        int heroHeight = getHeroHeight();

        Texture icon = WorldIconLoader.getIcon(s.getIcon());
        Texture hero = WorldIconLoader.getHero(s.getIcon());
        // The banner prefers the hero texture, then the icon, then the default. The round avatar
        // below uses only the icon or the default.
        Texture displayTexture = hero != null ? hero : (icon != null ? icon : Resources.WORLD_ICON);
        drawHeroImage(displayTexture, panelWidth, heroHeight);

        int iconSize = 112;
        int iconX = (panelWidth - iconSize) / 2;
        // The 112-pixel avatar starts 62 pixels above the hero's bottom edge, so it overlaps the
        // banner. The two extra circles are a faint shadow 10 larger and a border 4 larger.
        int iconY = heroHeight - 62;
        float centerX = iconX + iconSize * 0.5F;
        float centerY = iconY + iconSize * 0.5F;
        RenderUtils.drawCircle(centerX, centerY, iconSize + 10F, 0x26000000);
        RenderUtils.drawCircle(centerX, centerY, iconSize + 4F, ClientColors.LIGHT_GREYISH_BLUE.getColor());
        RenderUtils.drawCircularTexture(centerX, centerY, iconSize, icon != null ? icon : Resources.WORLD_ICON, 0xFFFFFFFF);

        String name = s.getLevelName();
        float nameWidth = FontUtils.HELVETICA_LIGHT_25.getWidth(name);
        int titleY = iconY + iconSize + 18;
        RenderUtils.drawString(FontUtils.HELVETICA_LIGHT_25, (panelWidth - nameWidth) / 2F, titleY, name, ClientColors.DEEP_TEAL.getColor());

        String subtitle = s.getGameMode().getName() + "  ·  " + s.getWorldVersionName().getString();
        float subtitleWidth = FontUtils.HELVETICA_LIGHT_14.getWidth(subtitle);
        int subtitleY = titleY + 30;
        RenderUtils.drawString(FontUtils.HELVETICA_LIGHT_14, (panelWidth - subtitleWidth) / 2F, subtitleY, subtitle, ClientColors.MID_GREY.getColor());

        int metaY = subtitleY + 50;
        int rowHeight = 34;
        int columnGap = 12;
        // Example: panelWidth 400 gives columns of (400 - 44 - 12) / 2 = 172, leftX 22, rightX 206
        // and the divider at 200, in the middle of the gap.
        int columnWidth = (panelWidth - 44 - columnGap) / 2;
        int leftX = 22;
        int rightX = leftX + columnWidth + columnGap;
        int dividerX = leftX + columnWidth + columnGap / 2;

        drawMeta(leftX, metaY, columnWidth, 0, WorldMetaIconRenderer.Icon.VERSION, "Version", s.getWorldVersionName().getString());
        drawMeta(leftX, metaY, columnWidth, 1, WorldMetaIconRenderer.Icon.MODE, "Mode", s.getGameMode().getName());
        drawMeta(leftX, metaY, columnWidth, 2, WorldMetaIconRenderer.Icon.CLOCK, "Last played", formatDate(s.getLastPlayed()));
        drawMeta(leftX, metaY, columnWidth, 3, WorldMetaIconRenderer.Icon.HEART, "Hardcore", s.isHardcore() ? "Yes" : "No");
        drawMeta(rightX, metaY, columnWidth, 0, WorldMetaIconRenderer.Icon.TERMINAL, "Commands", s.hasCommands() ? "Enabled" : "Disabled");
        drawMeta(rightX, metaY, columnWidth, 1, WorldMetaIconRenderer.Icon.FLASK, "Experimental", s.isExperimental() ? "Yes" : "No");
        drawMeta(rightX, metaY, columnWidth, 2, WorldMetaIconRenderer.Icon.LOCK, "Locked", s.isLocked() ? "Yes" : "No");
        drawMeta(rightX, metaY, columnWidth, 3, WorldMetaIconRenderer.Icon.BACKUP, "Backup", backupLabel(s));
        RenderUtils.drawRect(dividerX, metaY - 12, 1, rowHeight * 4, 0x22000000);

        super.draw(partialTicks);
    }

    private int getHeroHeight() {
        // The hero is 36% of the height, clamped to 230..320. Example: height 800 gives 288,
        // height 500 gives 230 and height 1000 gives 320.
        return Math.min(320, Math.max(230, height * 36 / 100));
    }

    private void drawHeroImage(Texture texture, int width, int height) {
        if (texture == null || width <= 0 || height <= 0) return;
        float imageWidth = texture.getImageWidth();
        float imageHeight = texture.getImageHeight();
        if (imageWidth <= 0 || imageHeight <= 0) return;

        float sourceX = 0;
        float sourceY = 0;
        float sourceWidth = imageWidth;
        float sourceHeight = imageHeight;
        float targetAspect = (float) width / height;
        float imageAspect = imageWidth / imageHeight;

        // Center-crops the texture to the target aspect instead of stretching it. Example:
        // 1920×1080 into 400×288 (aspect 1.389) keeps a 1500-wide strip starting at x 210.
        if (imageAspect > targetAspect) {
            sourceWidth = imageHeight * targetAspect;
            sourceX = (imageWidth - sourceWidth) * 0.5F;
        } else if (imageAspect < targetAspect) {
            sourceHeight = imageWidth / targetAspect;
            sourceY = (imageHeight - sourceHeight) * 0.5F;
        }

        RenderUtils.drawImageWithVerticalFade(0, 0, width, height, texture, 0xFFFFFFFF, sourceX, sourceY, sourceWidth, sourceHeight, true);
    }

    /**
     * Example: height 800 gives metaY 436, and min(702, 436 + 182) = 618.
     */
    private int getActionBaseY() {
        int metaY = getMetaY();
        // 136 is four info rows of 34, and 46 is the space above the buttons. In a short panel the
        // buttons stay inside it, as in ServerDetailPanel.
        return Math.min(height - 98, metaY + 136 + 46);
    }

    /**
     * Repeats draw's layout: hero 288 → iconY 226 → titleY 356 → subtitle 386 → metadata at 436.
     */
    private int getMetaY() {
        int iconY = getHeroHeight() - 62;
        int titleY = iconY + 112 + 18;
        return titleY + 30 + 50;
    }

    private void drawMeta(int x, int baseY, int width, int row, WorldMetaIconRenderer.Icon icon, String label, String value) {
        // Rows are 34 pixels apart. The label starts after a 15-pixel icon, the value is
        // right-aligned 10 pixels from the column end, and a hairline rule sits 20 pixels below.
        int y = baseY + row * 34;
        WorldMetaIconRenderer.draw(x + 9, y - 2, 15F, icon, ColorHelper.applyAlpha(ClientColors.MID_GREY.getColor(), 0.76F));
        RenderUtils.drawString(FontUtils.HELVETICA_LIGHT_14, x + 32, y, label, ClientColors.MID_GREY.getColor());
        float valueWidth = FontUtils.HELVETICA_LIGHT_14.getWidth(value);
        RenderUtils.drawString(FontUtils.HELVETICA_LIGHT_14, x + width - valueWidth - 10F, y, value, ClientColors.DEEP_TEAL.getColor());
        RenderUtils.drawRect(x, y + 20, width, 1, 0x22000000);
    }

    private String backupLabel(LevelSummary s) {
        // Gives "Not needed" when no backup is asked for, "Recommended" when the status has no
        // translation key, and otherwise the translated status.
        if (!s.shouldBackup()) return "Not needed";
        String key = s.backupStatus().getTranslationKey();
        if (key == null) return "Recommended";
        return Component.translatable(key).getString();
    }

    private String formatDate(long millis) {
        // Zero or negative times show "-". Otherwise the date is formatted in the default time
        // zone.
        if (millis <= 0) return "-";
        return new SimpleDateFormat("yyyy/MM/dd").format(new Date(millis));
    }
}
