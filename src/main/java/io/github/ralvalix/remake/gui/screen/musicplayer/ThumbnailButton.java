/*
 * Draws one song as a card: a 16:9 thumbnail with the title and channel name below it. The
 * constructor starts a daemon thread that downloads the thumbnail and publishes it through a
 * volatile field. draw reads that field each frame and shows a grey box until a texture appears.
 * If the download fails, the box stays grey and the failure is logged at debug level. fit shortens
 * each text line to the image width.
 */
package io.github.ralvalix.remake.gui.screen.musicplayer;

import io.github.ralvalix.remake.Client;
import io.github.ralvalix.remake.gui.framework.core.GuiComponent;
import io.github.ralvalix.remake.gui.framework.core.Widget;
import io.github.ralvalix.remake.util.client.yt.SongData;
import io.github.ralvalix.remake.util.math.color.ClientColors;
import io.github.ralvalix.remake.util.math.color.ColorHelper;
import io.github.ralvalix.remake.util.render.RenderUtils;
import io.github.ralvalix.remake.util.render.font.FontUtils;
import io.github.ralvalix.remake.util.render.image.ImageUtils;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.net.URI;
import java.net.URLConnection;

import javax.imageio.ImageIO;

import org.newdawn.slick.opengl.font.TrueTypeFont;
import org.newdawn.slick.opengl.texture.Texture;

/**
 * A search result: the song's thumbnail (fetched in the background; a grey box until then or when
 * it cannot be had) over its title and channel.
 */
public class ThumbnailButton extends Widget {
    private static final int PADDING = 10;

    private final SongData song;
    /**
     * Written by the loader thread and read by draw, so it is volatile for visibility.
     */
    private volatile Texture thumbnail;

    public ThumbnailButton(GuiComponent parent, int x, int y, int width, int height, SongData song) {
        // The song's id makes the widget name unique per song.
        super(parent, "thumbnail-" + song.id, x, y, width, height, ColorHelper.DEFAULT_COLOR, song.getDisplayTitle(), false);
        this.song = song;
        this.font = FontUtils.HELVETICA_LIGHT_14;

        // Each card starts its own loader thread, once, at construction.
        Thread loader = new Thread(() -> {
            try {
                URLConnection connection = URI.create(song.getThumbnailUrl()).toURL().openConnection();
                // Five-second connect and read timeouts keep a stalled host from holding the
                // thread open without end.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                try (InputStream in = connection.getInputStream()) {
                    BufferedImage image = ImageIO.read(in);
                    // ImageIO.read returns null for data it cannot decode; the card then stays
                    // grey.
                    if (image != null) {
                        thumbnail = ImageUtils.createTexture("thumbnail-" + song.id, image);
                    }
                }
            } catch (Exception e) {
                // Any failure is logged at debug level and leaves the thumbnail null.
                Client.LOGGER.debug("No thumbnail for {} from {}", song.id, song.getThumbnailUrl(), e);
            }
        }, "JelloUI-thumbnail-" + song.id);
        // Being a daemon thread, the loader does not keep the JVM alive.
        loader.setDaemon(true);
        loader.start();
    }

    @Override
    public void draw(float partialTicks) {
        applyTranslationTransforms();
        float alpha = partialTicks * (isMouseDownOverComponent() ? 0.6F : isHovered() ? 1F : 0.85F);
        int imageWidth = width - 2 * PADDING;
        // Integer math keeps the 16:9 shape. For example, width 200 gives an image of 180 x 101.
        int imageHeight = imageWidth * 9 / 16;
        // The field is read once, so the null check and the draw use the same texture.
        Texture texture = thumbnail;
        if (texture != null) {
            RenderUtils.drawImage(x + PADDING, y + PADDING, imageWidth, imageHeight, texture, fade(0xFFFFFFFF, alpha));
        } else {
            RenderUtils.drawRect(x + PADDING, y + PADDING, imageWidth, imageHeight, fade(ClientColors.MID_GREY.getColor(), alpha));
        }
        // Title and channel sit one padding below the image, 4 px apart.
        float textY = y + PADDING * 2 + imageHeight;
        RenderUtils.drawString(font, x + PADDING, textY, fit(font, text, imageWidth), fade(ClientColors.DEEP_TEAL.getColor(), alpha));
        RenderUtils.drawString(font, x + PADDING, textY + font.getHeight() + 4, fit(font, song.getChannelName(), imageWidth),
                fade(ClientColors.MID_GREY.getColor(), alpha));
        super.draw(partialTicks);
    }

    /** The text cut to fit {@code width}, with "..." where it was cut. */
    private static String fit(TrueTypeFont font, String text, int width) {
        if (text == null || font.getWidth(text) <= width) {
            return text == null ? "" : text;
        }
        String cut = text;
        // One character is dropped at a time until cut + "..." fits. If nothing fits, "..." alone
        // is returned, even if it is wider than the limit.
        while (!cut.isEmpty() && font.getWidth(cut + "...") > width) {
            cut = cut.substring(0, cut.length() - 1);
        }
        return cut + "...";
    }
}
