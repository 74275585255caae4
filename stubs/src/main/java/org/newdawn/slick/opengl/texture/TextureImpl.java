// Replacement for the Slick texture class the code imports: a BufferedImage's pixels, uploaded to a
// GL texture when first bound (so making one needs no GL context).
package org.newdawn.slick.opengl.texture;

import java.awt.image.BufferedImage;
import java.nio.IntBuffer;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

public class TextureImpl implements Texture {
    private final String name;
    private final int width;
    private final int height;
    private final int[] argb;
    private int id;

    public TextureImpl(String name, BufferedImage image) {
        this.name = name;
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.argb = image.getRGB(0, 0, width, height, null, 0, width);
    }

    public static void unbind() {
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
    }

    @Override
    public void bind() {
        if (id != 0) {
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
            return;
        }
        IntBuffer buffer = BufferUtils.createIntBuffer(argb.length).put(argb).flip();
        id = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        GL11.glPixelStorei(GL11.GL_UNPACK_ALIGNMENT, 4);
        // Each int is ARGB, so with the reversed packing blue is read from the low byte.
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, width, height, 0, GL12.GL_BGRA,
                GL12.GL_UNSIGNED_INT_8_8_8_8_REV, buffer);
    }

    @Override
    public void release() {
        if (id != 0) {
            GL11.glDeleteTextures(id);
            id = 0;
        }
    }

    @Override
    public int getImageWidth() {
        return width;
    }

    @Override
    public int getImageHeight() {
        return height;
    }
}
