// Stand-in for Minecraft's net.minecraft.client.renderer.texture.AbstractTexture (the host is served
// by no registry): a GL texture uploaded from its image when first bound.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.textures.FilterMode;
import java.nio.IntBuffer;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

public abstract class AbstractTexture implements AutoCloseable {
    protected RenderSystem.Sampler sampler = new RenderSystem.Sampler(FilterMode.NEAREST, false);
    NativeImage image;
    private int id;

    /** Binds the texture to GL_TEXTURE_2D, uploading the image first if it is not on the GPU yet. */
    public void bind() {
        if (id != 0) {
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
            return;
        }
        if (image == null) {
            throw new IllegalStateException("Texture has no image");
        }
        int w = image.getWidth();
        int h = image.getHeight();
        IntBuffer buffer = BufferUtils.createIntBuffer(w * h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                buffer.put(image.getPixelABGR(x, y));
            }
        }
        buffer.flip();
        id = GL11.glGenTextures();
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, id);
        int filter = sampler.filter() == FilterMode.LINEAR ? GL11.GL_LINEAR : GL11.GL_NEAREST;
        int wrap = sampler.clampToEdge() ? GL12.GL_CLAMP_TO_EDGE : GL11.GL_REPEAT;
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, filter);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, filter);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, wrap);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, wrap);
        GL11.glPixelStorei(GL11.GL_UNPACK_ALIGNMENT, 4);
        // Each int is ABGR, so with the reversed packing red is read from the low byte.
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, w, h, 0, GL11.GL_RGBA,
                GL12.GL_UNSIGNED_INT_8_8_8_8_REV, buffer);
    }

    @Override
    public void close() {
        if (id != 0) {
            GL11.glDeleteTextures(id);
            id = 0;
        }
        if (image != null) {
            image.close();
            image = null;
        }
    }
}
