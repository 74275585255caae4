/*
 * Shows the selected server in a side panel. With no server it draws a placeholder image.
 * Otherwise it draws a tinted header with the round icon, the name, the address and a status pill,
 * then a two-column grid of status, players, ping, version, Via label and address, and a Join
 * button above an Edit/Delete pair. showServer rebuilds those buttons on every selection and wires
 * them to the MultiplayerScreen, so setScreen must be called first or no buttons appear. Icon
 * textures and accent colours come from the shared ServerIconTextureCache, and the header, grid
 * and button row share spacing numbers so the buttons land below the grid.
 */
package io.github.ralvalix.remake.gui.screen.multiplayer;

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
import io.github.ralvalix.remake.util.viaversion.ViaServerAddress;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.multiplayer.ServerData;

import org.newdawn.slick.opengl.font.TrueTypeFont;
import org.newdawn.slick.opengl.texture.Texture;

public class ServerDetailPanel extends Widget {
    /**
     * Stays null until setScreen is called, and while it is null showServer creates no buttons.
     */
    private MultiplayerScreen screen;
    private ServerData selectedServer;
    private final ServerIconTextureCache serverIcons;
    /**
     * Buttons that are children right now; the next showServer queues them for removal, and
     * onMouseDown routes clicks to them first.
     */
    private final List<Button> actionButtons = new ArrayList<>();

    public ServerDetailPanel(GuiComponent parent, String id, int x, int y, int width, int height, ServerIconTextureCache serverIcons) {
        super(parent, id, x, y, width, height, false);
        this.serverIcons = serverIcons;
    }

    public void setScreen(MultiplayerScreen screen) {
        this.screen = screen;
    }

    public void showServer(ServerData server) {
        selectedServer = server;

        // Old buttons are removed before the early return, so showing null (or showing before
        // setScreen) leaves the panel with no actions.
        for (Button button : actionButtons)
            queueChildRemoval(button);

        actionButtons.clear();

        if (server == null || screen == null)
            return;

        // Falls back to 35% of the screen width while the panel has no width yet; a 1280 px screen
        // gives 448.
        int panelWidth = width > 0 ? width : client.getWindow().getScreenWidth() * 35 / 100;
        // Buttons leave a 22 px margin on each side but are never narrower than 180; a 448 px
        // panel gives 404 wide at panelX 22.
        int buttonWidth = Math.max(180, panelWidth - 44);
        int buttonHeight = 40;
        int gap = 10;
        int baseY = getActionBaseY();
        int panelX = (panelWidth - buttonWidth) / 2;

        Button join = makeButton("join", panelX, baseY, buttonWidth, buttonHeight, "Join",
                Button.Variant.PRIMARY);
        // The lambdas capture the server parameter rather than the field, so each button acts on
        // the server it was built for.
        join.onClick((clicked, button) -> screen.joinServer(server));
        addToList(join);
        actionButtons.add(join);

        // Edit gets half of what remains after the gap, at least 110, and Delete takes the rest;
        // 404 splits into 197 and 197, while 180 gives 110 and 60.
        int editWidth = Math.max(110, (buttonWidth - gap) / 2);
        int deleteWidth = buttonWidth - gap - editWidth;

        Button edit = makeFlatButton("edit", panelX, baseY + buttonHeight + gap, editWidth, 36, "Edit");
        edit.onClick((clicked, button) -> screen.editServer(server));
        addToList(edit);
        actionButtons.add(edit);

        Button delete = makeFlatButton("delete", panelX + editWidth + gap, baseY + buttonHeight + gap, deleteWidth, 36, "Delete");
        delete.onClick((clicked, button) -> screen.deleteServer(server));
        addToList(delete);
        actionButtons.add(delete);
    }

    private Button makeButton(String id, int x, int y, int width, int height, String label, Button.Variant variant) {
        Button button = new Button(this, id, x, y, width, height, ColorHelper.DEFAULT_COLOR,
                label, FontUtils.HELVETICA_LIGHT_18);
        button.setVariant(variant);
        // A zero radius gives square buttons.
        button.cornerRadius = 0;
        return button;
    }

    private Button makeFlatButton(String id, int x, int y, int width, int height, String label) {
        Button button = new Button(this, id, x, y, width, height, new ColorHelper(
                ClientColors.LIGHT_GREYISH_BLUE.getColor(), 0xFFEAEAEA, ClientColors.DEEP_TEAL.getColor()),
                label, FontUtils.HELVETICA_LIGHT_18);
        button.cornerRadius = 0;
        return button;
    }

    @Override
    public boolean onMouseDown(int mouseX, int mouseY, int button) {
        // The first visible action button under the cursor receives the press, and the event is
        // consumed before the base widget sees it.
        for (Button actionButton : actionButtons) {
            if (actionButton.isSelfVisible() && actionButton.isMouseOverComponent(mouseX, mouseY)) {
                actionButton.onMouseDown(mouseX, mouseY, button);
                return true;
            }
        }

        return super.onMouseDown(mouseX, mouseY, button);
    }

    @Override
    public void draw(float partialTicks) {
        applyTranslationTransforms();
        if (selectedServer == null) {
            drawInformationImage();
            return;
        }

        drawServerSummary();
        // Children, the action buttons, are drawn after the summary so they sit on top; the
        // placeholder branch returns before this, so no children are drawn then.
        super.draw(partialTicks);
    }

    private void drawInformationImage() {
        int imageWidth = Math.max(1, width - 30);
        // The height keeps a 920:684 aspect ratio; a 330 px panel gives a 300 by 223 image,
        // centred vertically, raised 24 px and never above the top.
        int imageHeight = imageWidth * 684 / 920;
        int imageX = x + 15;
        int imageY = y + Math.max(0, (height - imageHeight) / 2 - 24);
        RenderUtils.drawImage(imageX, imageY, imageWidth, imageHeight, Resources.MULTIPLAYER_INFORMATION);
    }

    private void drawServerSummary() {
        int panelWidth = width > 0 ? width : client.getWindow().getScreenWidth() * 35 / 100;
        int headerHeight = getHeaderHeight();
        int accentColor = serverIcons.getAccentColor(selectedServer);
        // The header is the base colour blended with the icon's accent colour at a factor of 0.18.
        int headerColor = ColorHelper.blendColors(accentColor, ClientColors.LIGHT_GREYISH_BLUE.getColor(), 0.18F);

        RenderUtils.drawRoundedButton(0, 0, panelWidth, headerHeight, 10, headerColor);
        // The rounded shape rounds all four corners, and this rect over its bottom 10 px squares
        // the lower two again.
        RenderUtils.drawRect(0, headerHeight - 10, panelWidth, 10, headerColor);

        int iconSize = 96;
        int iconX = (panelWidth - iconSize) / 2;
        int iconY = 14;
        float centerX = iconX + iconSize * 0.5F;
        float centerY = iconY + iconSize * 0.5F;

        // A translucent dark circle 16 px wider and a base-coloured circle 8 px wider make a
        // two-tone ring behind the icon, which falls back to the default image when the cache has
        // no texture.
        RenderUtils.drawCircle(centerX, centerY, iconSize + 16, 0x26000000);
        RenderUtils.drawCircle(centerX, centerY, iconSize + 8, ClientColors.LIGHT_GREYISH_BLUE.getColor());
        Texture cachedIcon = serverIcons.get(selectedServer);
        RenderUtils.drawCircularTexture(centerX, centerY, iconSize, cachedIcon != null ? cachedIcon : Resources.MULTIPLAYER_ICON, -1);

        String name = displayName();
        drawCentered(FontUtils.HELVETICA_LIGHT_25, panelWidth, iconY + iconSize + 16, name, ClientColors.DEEP_TEAL.getColor());
        // The address is shown without its Via override, and a blank one becomes "-"; the same
        // string is reused in the grid's Address row.
        String address = ViaServerAddress.withoutOverride(selectedServer.ip);
        if (address.isBlank())
            address = "-";

        drawCentered(FontUtils.HELVETICA_LIGHT_14, panelWidth, iconY + iconSize + 46,
                address, ClientColors.MID_GREY.getColor());

        drawStatusPill(panelWidth, headerHeight - 28);

        int metaY = headerHeight + 28;
        int rowHeight = 34;
        int columnGap = 12;
        // The two columns share the width left after 22 px margins and a 12 px gap; a 448 panel
        // gives 196 each, rightX 230 and the divider at 224.
        int columnWidth = (panelWidth - 44 - columnGap) / 2;
        int leftX = 22;
        int rightX = leftX + columnWidth + columnGap;
        int dividerX = leftX + columnWidth + columnGap / 2;

        drawMeta(leftX, metaY, columnWidth, 0, WorldMetaIconRenderer.Icon.STATUS, "Status", statusText());
        drawMeta(leftX, metaY, columnWidth, 1, WorldMetaIconRenderer.Icon.PLAYERS, "Players", playerText());
        drawMeta(leftX, metaY, columnWidth, 2, WorldMetaIconRenderer.Icon.PING, "Ping", pingText());

        drawMeta(rightX, metaY, columnWidth, 0, WorldMetaIconRenderer.Icon.VERSION, "Version", versionText());
        drawMeta(rightX, metaY, columnWidth, 1, WorldMetaIconRenderer.Icon.NETWORK, "Via", ViaServerAddress.overrideLabel(selectedServer.ip));
        drawMeta(rightX, metaY, columnWidth, 2, WorldMetaIconRenderer.Icon.TERMINAL, "Address", address);

        // The divider spans the three 34 px rows, starting 12 px above the first row's text.
        RenderUtils.drawRect(dividerX, metaY - 12, 1, rowHeight * 3, 0x22000000);
    }

    private void drawMeta(int x, int baseY, int width, int row, WorldMetaIconRenderer.Icon icon,
                          String label, String value) {
        // The 34 px row pitch must match rowHeight in drawServerSummary and the 34 * 3 in
        // getActionBaseY.
        int y = baseY + row * 34;
        WorldMetaIconRenderer.draw(x + 9, y - 2, 15, icon,
                ColorHelper.applyAlpha(ClientColors.MID_GREY.getColor(), 0.76F));
        RenderUtils.drawString(FontUtils.HELVETICA_LIGHT_14, x + 32, y, label,
                ClientColors.MID_GREY.getColor());

        float valueWidth = FontUtils.HELVETICA_LIGHT_14.getWidth(value);
        // The value is right-aligned 10 px inside the column, and a faint separator runs 20 px
        // below the row's top.
        RenderUtils.drawString(FontUtils.HELVETICA_LIGHT_14, x + width - valueWidth - 10, y, value, valueColor(icon));
        RenderUtils.drawRect(x, y + 20, width, 1, 0x22000000);
    }

    private void drawCentered(TrueTypeFont font, int width, int y, String text, int color) {
        float textWidth = font.getWidth(text);
        RenderUtils.drawString(font, (width - textWidth) / 2.0F, y, text, color);
    }

    private void drawStatusPill(int panelWidth, int y) {
        String status = statusText();
        int statusColor = statusColor();
        int textWidth = FontUtils.HELVETICA_LIGHT_14.getWidth(status);
        // The pill pads the text by 12 px on each side and is 20 px tall, with the text centred on
        // both axes at its midpoint.
        int pillWidth = textWidth + 24;
        int x = (panelWidth - pillWidth) / 2;

        RenderUtils.drawRoundedButton(x, y, pillWidth, 20, 10,
                ColorHelper.applyAlpha(statusColor, 0.16F));
        RenderUtils.drawString(FontUtils.HELVETICA_LIGHT_14, x + pillWidth / 2.0F, y + 10, status, statusColor,
                FontAlignment.CENTER, FontAlignment.CENTER);
    }

    private int valueColor(WorldMetaIconRenderer.Icon icon) {
        if (icon == WorldMetaIconRenderer.Icon.STATUS)
            return statusColor();
        return ClientColors.DEEP_TEAL.getColor();
    }

    private int statusColor() {
        // An exhaustive switch over all five server states, so a new state would fail to compile
        // here and in statusText.
        return switch (selectedServer.state()) {
            case SUCCESSFUL -> 0xFF4F9B68;
            case PINGING -> ClientColors.PALE_ORANGE.getColor();
            case UNREACHABLE, INCOMPATIBLE -> ClientColors.PALE_RED.getColor();
            case INITIAL -> ClientColors.MID_GREY.getColor();
        };
    }

    private int getActionBaseY() {
        int metaY = getHeaderHeight() + 28;
        // Buttons start 46 px below the third grid row but are capped to leave 90 px at the
        // bottom; a 700 px panel gives header 210, metaY 238, and min(610, 386) = 386.
        return Math.min(height - 90, metaY + 34 * 3 + 46);
    }

    private int getHeaderHeight() {
        // The header is 30% of the panel height clamped to 184 to 214; 600 px gives 180, raised to
        // 184.
        return Math.min(214, Math.max(184, height * 30 / 100));
    }

    private String displayName() {
        // A blank or null name falls back to the address, then to "Server".
        if (selectedServer.name != null && !selectedServer.name.isBlank())
            return selectedServer.name;

        return selectedServer.ip != null && !selectedServer.ip.isBlank() ? selectedServer.ip : "Server";
    }

    private String statusText() {
        return switch (selectedServer.state()) {
            case SUCCESSFUL -> "Online";
            case PINGING -> "Pinging";
            case UNREACHABLE -> "Offline";
            case INCOMPATIBLE -> "Incompatible";
            case INITIAL -> "Not checked";
        };
    }

    private String playerText() {
        return selectedServer.players == null
                ? "-"
                : selectedServer.players.online() + " / " + selectedServer.players.max();
    }

    private String pingText() {
        // A negative ping is treated as unknown.
        return selectedServer.ping < 0 ? "-" : selectedServer.ping + " ms";
    }

    private String versionText() {
        return selectedServer.version == null ? "-" : selectedServer.version.getString();
    }
}
