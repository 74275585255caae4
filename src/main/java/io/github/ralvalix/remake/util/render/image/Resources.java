/*
 * Builds each named texture once, when the class is initialized, by reading a PNG from the class
 * path and handing the decoded image to ImageUtils.createTexture under the same name. Every public
 * constant goes through load, so one missing or undecodable file stops the class from initializing
 * and none of the constants can be used.
 */
package io.github.ralvalix.remake.util.render.image;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

import org.newdawn.slick.opengl.texture.Texture;

/**
 * The client's textures, read from {@code assets/jelloui/textures/<name>.png} on the class path.
 * Reading needs no GL; each reaches GL when first bound.
 */
public final class Resources {
    /**
     * Constants load in declaration order, so the first failure throws before any later file is
     * read.
     */
    public static final Texture MENU_PANORAMA = load("menu_panorama");
    public static final Texture WORLD_ICON = load("world_icon");
    public static final Texture MULTIPLAYER_ICON = load("multiplayer_icon");
    public static final Texture OUTLINE = load("outline");
    public static final Texture SELECTED_ICON = load("selected_icon");
    public static final Texture SHADOW_RIGHT = load("shadow_right");
    public static final Texture SINGLEPLAYER_INFORMATION = load("singleplayer_information");
    public static final Texture MULTIPLAYER_INFORMATION = load("multiplayer_information");
    public static final Texture INFO_ICON = load("info_icon");
    public static final Texture DONE_ICON = load("done_icon");
    public static final Texture ALERT_ICON = load("alert_icon");
    public static final Texture CANCEL_ICON = load("cancel_icon");
    public static final Texture LOADING_INDICATOR = load("loading_indicator");

    /** A missing or unreadable file is a packaging fault, so it fails loudly. */
    private static Texture load(String name) {
        // The leading slash resolves from the class path root; "outline" becomes
        // /assets/jelloui/textures/outline.png.
        String path = "/assets/jelloui/textures/" + name + ".png";
        try (InputStream in = Resources.class.getResourceAsStream(path)) {
            // ImageIO.read returns null when no reader recognizes the data, so an absent resource
            // and an unreadable one both reach the same IOException.
            BufferedImage image = in == null ? null : ImageIO.read(in);
            if (image == null) throw new IOException("No image at " + path);
            return ImageUtils.createTexture(name, image);
        } catch (IOException e) {
            // Static field initializers cannot throw checked exceptions, so the failure is
            // rethrown unchecked.
            throw new UncheckedIOException(e);
        }
    }
}
