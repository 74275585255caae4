/*
 * Keeps one texture and accent colour per ServerData object and rebuilds them whenever that
 * server's icon bytes change. get compares the current bytes with a stored copy, releases the old
 * texture before decoding the new one, and drops the entry when the server has no icon.
 * getAccentColor calls get first, so the colour always matches the current bytes. clear releases
 * every held texture and empties the map.
 */
package io.github.ralvalix.remake.gui.screen.multiplayer;

import io.github.ralvalix.remake.Client;
import io.github.ralvalix.remake.util.render.image.ImageUtils;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;
import java.util.Base64;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import net.minecraft.client.multiplayer.ServerData;

import org.newdawn.slick.opengl.texture.Texture;

final class ServerIconTextureCache {
    /**
     * Static, so texture names stay unique across every cache instance.
     */
    private static final AtomicLong NEXT_TEXTURE_ID = new AtomicLong();
    private static final int DEFAULT_ACCENT_COLOR = 0xFF718891;

    /**
     * Keyed by object identity, so two ServerData objects with equal fields still get separate
     * entries.
     */
    private final Map<ServerData, CachedIcon> icons = new IdentityHashMap<>();

    Texture get(ServerData server) {
        if (server == null)
            return null;

        byte[] iconBytes = server.getIconBytes();
        CachedIcon cached = this.icons.get(server);

        if (iconBytes == null || iconBytes.length == 0) {
            if (cached != null) {
                release(cached.texture);
                this.icons.remove(server);
            }
            return null;
        }

        // Bytes are compared by content, so an unchanged icon reuses its texture without decoding.
        if (cached != null && Arrays.equals(cached.bytes, iconBytes))
            return cached.texture;

        if (cached != null)
            release(cached.texture);

        // A private copy, so later writes to the server's array cannot alter the stored bytes used
        // for comparison.
        byte[] snapshot = iconBytes.clone();
        Texture texture = null;
        int accentColor = DEFAULT_ACCENT_COLOR;

        try {
            // The bytes are re-encoded to Base64 because the decoder takes a Base64 string.
            BufferedImage image = ImageUtils.decodeBase64Image(Base64.getEncoder().encodeToString(snapshot));
            if (image == null) {
                Client.LOGGER.warn("Ignoring an invalid server icon for {}", server.ip);
            } else {
                accentColor = extractAccentColor(image);
                texture = ImageUtils.createTexture("server-icon-" + NEXT_TEXTURE_ID.incrementAndGet(), image);
            }
        } catch (IOException | RuntimeException exception) {
            Client.LOGGER.warn("Failed to load server icon for {}", server.ip, exception);
        }

        // The entry is stored even when decoding failed, with a null texture and the default
        // accent, so the same bad bytes match next time and are not decoded again each frame.
        this.icons.put(server, new CachedIcon(snapshot, texture, accentColor));
        return texture;
    }

    int getAccentColor(ServerData server) {
        if (server == null)
            return DEFAULT_ACCENT_COLOR;

        this.get(server);
        CachedIcon cached = this.icons.get(server);
        return cached == null ? DEFAULT_ACCENT_COLOR : cached.accentColor;
    }

    void clear() {
        for (CachedIcon icon : this.icons.values())
            release(icon.texture);

        this.icons.clear();
    }

    private static void release(Texture texture) {
        if (texture == null)
            return;

        try {
            texture.release();
        } catch (RuntimeException exception) {
            Client.LOGGER.warn("Failed to release a server icon texture", exception);
        }
    }

    private static int extractAccentColor(BufferedImage image) {
        if (image == null || image.getWidth() <= 0 || image.getHeight() <= 0)
            return DEFAULT_ACCENT_COLOR;

        double red = 0.0;
        double green = 0.0;
        double blue = 0.0;
        double weightTotal = 0.0;

        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int argb = image.getRGB(x, y);
                int alpha = argb >>> 24;

                // Pixels with alpha below 48, and later those with brightness below 0.08, are
                // skipped entirely.
                if (alpha < 48)
                    continue;

                int pixelRed = argb >> 16 & 0xFF;
                int pixelGreen = argb >> 8 & 0xFF;
                int pixelBlue = argb & 0xFF;
                float[] hsb = Color.RGBtoHSB(pixelRed, pixelGreen, pixelBlue, null);
                float saturation = hsb[1];
                float brightness = hsb[2];

                if (brightness < 0.08F)
                    continue;

                // Mid-tone weight is 1.0 at brightness 0.55 and falls linearly toward 0.55;
                // brightness 1.0 gives 0.55 + 0.45 * (1 - 0.818) ≈ 0.63.
                float midToneWeight = 0.55F + 0.45F * (1.0F - Math.min(1.0F, Math.abs(brightness - 0.55F) / 0.55F));
                // Saturation scales the weight from 0.25 (grey) to 2.0 (full colour), eight times
                // more; an opaque, fully saturated mid-tone pixel weighs 2.0.
                double weight = (alpha / 255.0) * (0.25 + saturation * 1.75) * midToneWeight;
                red += pixelRed * weight;
                green += pixelGreen * weight;
                blue += pixelBlue * weight;
                weightTotal += weight;
            }
        }

        // No pixel passed the filters, so there is nothing to average.
        if (weightTotal <= 0.0)
            return DEFAULT_ACCENT_COLOR;

        // Each channel is the weighted mean, rounded and masked to a byte, packed as opaque ARGB.
        return 0xFF000000
                | ((int) Math.round(red / weightTotal) & 0xFF) << 16
                | ((int) Math.round(green / weightTotal) & 0xFF) << 8
                | (int) Math.round(blue / weightTotal) & 0xFF;
    }

    private record CachedIcon(byte[] bytes, Texture texture, int accentColor) {}
}
