package io.github.ralvalix.remake.util.render.image;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.newdawn.slick.opengl.texture.Texture;
import org.newdawn.slick.opengl.texture.TextureImpl;

public final class ImageUtils {
    /** A texture of the image's pixels; it reaches GL when first bound. */
    public static Texture createTexture(String name, BufferedImage image) {
        return new TextureImpl(name, image);
    }

    /**
     * Decodes Base64 text holding an image file (PNG and the other formats ImageIO reads). Null
     * when the text is null, is not Base64, or holds no image ImageIO knows.
     *
     * @throws IOException when the image data cannot be read
     */
    public static BufferedImage decodeBase64Image(String base64) throws IOException {
        if (base64 == null) return null;
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(base64.trim());
        } catch (IllegalArgumentException notBase64) {
            return null;
        }
        return ImageIO.read(new ByteArrayInputStream(bytes));
    }
}
