// Stand-in for Minecraft's net.minecraft.client.gui.GuiGraphicsExtractor (the host is served by no
// registry): a plain drawer that draws straight away with legacy GL, in GUI-scaled units.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import org.lwjgl.opengl.GL11;

public class GuiGraphicsExtractor {
    private final Minecraft minecraft;

    public GuiGraphicsExtractor(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public int guiWidth() {
        return minecraft.getWindow().getGuiScaledWidth();
    }

    public int guiHeight() {
        return minecraft.getWindow().getGuiScaledHeight();
    }

    /** Draws the region (u, v, regionWidth, regionHeight) of a textureWidth x textureHeight texture over x, y, width, height. */
    public void blit(RenderPipelines.Pipeline pipeline, Identifier texture, int x, int y, float u, float v, int width,
                     int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
        // The pipeline argument is ignored here: every blit is drawn at once with legacy GL and
        // straight alpha blending, unlike Minecraft, where the pipeline chooses how the quad is
        // drawn.
        begin();
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        minecraft.getTextureManager().getTexture(texture).bind();
        GL11.glColor4f(1, 1, 1, 1);
        quad(x, y, x + width, y + height, u / textureWidth, v / textureHeight,
                (u + regionWidth) / textureWidth, (v + regionHeight) / textureHeight);
        end();
    }

    /** Fills the rectangle between the two corners with an ARGB colour. */
    public void fill(int x0, int y0, int x1, int y1, int argb) {
        begin();
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glColor4f((argb >> 16 & 0xFF) / 255F, (argb >> 8 & 0xFF) / 255F, (argb & 0xFF) / 255F, (argb >>> 24) / 255F);
        quad(Math.min(x0, x1), Math.min(y0, y1), Math.max(x0, x1), Math.max(y0, y1), 0, 0, 1, 1);
        end();
    }

    private void begin() {
        GL11.glPushAttrib(GL11.GL_ENABLE_BIT | GL11.GL_COLOR_BUFFER_BIT | GL11.GL_CURRENT_BIT | GL11.GL_TEXTURE_BIT);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPushMatrix();
        // The projection maps straight to GUI-scaled pixels and the model view starts as identity,
        // so no transform is applied, unlike Minecraft, whose draws follow the current pose.
        GL11.glLoadIdentity();
        GL11.glOrtho(0, guiWidth(), guiHeight(), 0, -1, 1);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        GL11.glDisable(GL11.GL_DEPTH_TEST);
        GL11.glDisable(GL11.GL_CULL_FACE);
        GL11.glEnable(GL11.GL_BLEND);
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
    }

    private static void quad(float x0, float y0, float x1, float y1, float u0, float v0, float u1, float v1) {
        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2f(u0, v0);
        GL11.glVertex2f(x0, y0);
        GL11.glTexCoord2f(u0, v1);
        GL11.glVertex2f(x0, y1);
        GL11.glTexCoord2f(u1, v1);
        GL11.glVertex2f(x1, y1);
        GL11.glTexCoord2f(u1, v0);
        GL11.glVertex2f(x1, y0);
        GL11.glEnd();
    }

    private static void end() {
        GL11.glPopMatrix();
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPopMatrix();
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPopAttrib();
    }
}
