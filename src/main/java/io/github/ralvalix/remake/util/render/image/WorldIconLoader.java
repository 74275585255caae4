/*
 * Loads world icon and hero images from disk into textures and caches them by path string. getIcon
 * reads the given path, while getHero reads the fixed-name sibling beside it. Both share
 * loadTexture and the same cache, and invalidate removes both entries for a world so the next call
 * reads the files again.
 */
package io.github.ralvalix.remake.util.render.image;

import io.github.ralvalix.remake.Client;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.newdawn.slick.opengl.texture.Texture;

public final class WorldIconLoader
{
    /**
     * Stores null for missing or unreadable files too, so a failed path is not retried until it is
     * invalidated; lookups use containsKey for that reason.
     */
    private static final Map<String, Texture> CACHE = new HashMap<>();
    private static final String HERO_FILE_NAME = "jello_hero.png";

    private WorldIconLoader()
    {
    }

    public static Texture getIcon(final Path iconPath)
    {
        if (iconPath == null)
        {
            return null;
        }

        final String key = iconPath.toString();

        if (WorldIconLoader.CACHE.containsKey(key))
        {
            return WorldIconLoader.CACHE.get(key);
        }

        Texture texture = null;

        if (Files.exists(iconPath))
        {
            try (InputStream in = Files.newInputStream(iconPath))
            {
                texture = loadTexture(key, in);
            }
            catch (final IOException e)
            {
                Client.LOGGER.warn("Failed to load world icon {}", iconPath, e);
                texture = null;
            }
        }

        WorldIconLoader.CACHE.put(key, texture);
        return texture;
    }

    public static Texture getHero(final Path iconPath)
    {
        if (iconPath == null)
        {
            return null;
        }

        // The hero image is cached under its own path, separate from the icon's key.
        final Path heroPath = iconPath.resolveSibling(WorldIconLoader.HERO_FILE_NAME);
        final String key = heroPath.toString();

        if (WorldIconLoader.CACHE.containsKey(key))
        {
            return WorldIconLoader.CACHE.get(key);
        }

        Texture texture = null;

        if (Files.exists(heroPath))
        {
            try (InputStream in = Files.newInputStream(heroPath))
            {
                texture = loadTexture(key, in);
            }
            catch (final IOException e)
            {
                Client.LOGGER.warn("Failed to load world hero image {}", heroPath, e);
                texture = null;
            }
        }

        WorldIconLoader.CACHE.put(key, texture);
        return texture;
    }

    /**
     * ImageIO.read returns null when no installed reader recognises the data. Turning that into an
     * IOException routes it through the callers' catch, so it is logged and cached as null.
     */
    private static Texture loadTexture(final String key, final InputStream input) throws IOException
    {
        final BufferedImage image = ImageIO.read(input);

        if (image == null)
        {
            throw new IOException("PNG decoder returned no image data");
        }

        return ImageUtils.createTexture(key, image);
    }

    public static void invalidate(final Path iconPath)
    {
        if (iconPath == null)
        {
            return;
        }

        WorldIconLoader.CACHE.remove(iconPath.toString());
        // Removing both keys means that passing a world's icon path clears the icon and its hero
        // image together.
        WorldIconLoader.CACHE.remove(iconPath.resolveSibling(WorldIconLoader.HERO_FILE_NAME).toString());
    }
}
