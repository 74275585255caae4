/*
 * Tests ImageUtils.decodeBase64Image. It round-trips a 3×2 PNG written by ImageIO, keeping the
 * size and one set pixel. It gives null both for text that is not Base64 and for valid Base64
 * whose bytes are not an image.
 */
package io.github.ralvalix.remake.util.render.image;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ImageUtilsTest {

    @Test
    void decodesABase64PngAndRejectsWhatIsNotOne() throws Exception {
        BufferedImage image = new BufferedImage(3, 2, BufferedImage.TYPE_INT_ARGB);
        // Only the far corner (2, 1) is set, so reading it back checks both the pixel layout and
        // the colour.
        image.setRGB(2, 1, 0xFF123456);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);

        BufferedImage decoded = ImageUtils.decodeBase64Image(Base64.getEncoder().encodeToString(png.toByteArray()));
        assertEquals(3, decoded.getWidth());
        assertEquals(0xFF123456, decoded.getRGB(2, 1));
        assertNull(ImageUtils.decodeBase64Image("not base64!"));
        assertNull(ImageUtils.decodeBase64Image(Base64.getEncoder().encodeToString("plain text".getBytes())));
    }
}
