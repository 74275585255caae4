// Stand-in for Mojang's com.mojang.blaze3d.platform.NativeImage (the host is served by no registry):
// an image whose pixels are kept in a Java array, one ABGR int each (red in the low byte).
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Path;
import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private final Format format;
    private final int width;
    private final int height;
    private int[] pixels;

    public NativeImage(int width, int height, boolean useCalloc) {
        this(Format.RGBA, width, height, useCalloc);
    }

    /**
     * useCalloc is ignored, and the Java array is always zero-filled. Minecraft's NativeImage
     * instead allocates native memory, with calloc only when the flag is true and malloc
     * otherwise.
     */
    public NativeImage(Format format, int width, int height, boolean useCalloc) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("Invalid image size " + width + "x" + height);
        }
        this.format = format;
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /** Decodes an image (PNG or any format ImageIO reads). */
    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage image = ImageIO.read(in);
        if (image == null) {
            throw new IOException("No image reader accepted the data");
        }
        NativeImage result = new NativeImage(image.getWidth(), image.getHeight(), false);
        for (int y = 0; y < result.height; y++) {
            for (int x = 0; x < result.width; x++) {
                result.setPixelABGR(x, y, swapRedBlue(image.getRGB(x, y)));
            }
        }
        return result;
    }

    public Format format() {
        return format;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPixelABGR(int x, int y) {
        return pixels()[index(x, y)];
    }

    public void setPixelABGR(int x, int y, int abgr) {
        pixels()[index(x, y)] = abgr;
    }

    public void copyFrom(NativeImage other) {
        if (other.width != width || other.height != height) {
            throw new IllegalArgumentException("Image sizes differ");
        }
        System.arraycopy(other.pixels(), 0, pixels(), 0, pixels.length);
    }

    public void writeToFile(Path path) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                image.setRGB(x, y, swapRedBlue(getPixelABGR(x, y)));
            }
        }
        if (!ImageIO.write(image, "png", path.toFile())) {
            throw new IOException("No PNG writer");
        }
    }

    @Override
    public void close() {
        pixels = null;
    }

    private int[] pixels() {
        if (pixels == null) {
            throw new IllegalStateException("Image is closed");
        }
        return pixels;
    }

    private int index(int x, int y) {
        if (x < 0 || y < 0 || x >= width || y >= height) {
            throw new IllegalArgumentException("(" + x + ", " + y + ") is outside " + width + "x" + height);
        }
        return y * width + x;
    }

    /** ARGB to ABGR and back. */
    private static int swapRedBlue(int c) {
        return c & 0xFF00FF00 | (c >> 16) & 0xFF | (c & 0xFF) << 16;
    }

    /**
     * This stub has only RGBA, while Minecraft's Format also lists other layouts such as RGB and
     * the luminance ones.
     */
    public enum Format {
        RGBA
    }
}
