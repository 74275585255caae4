// Replacement for the Slick font class the code imports (Slick2D on Maven Central has other package
// names and needs LWJGL 2): AWT rasterises the glyphs into an atlas image, drawn as textured quads.
package org.newdawn.slick.opengl.font;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.LinkedHashMap;
import java.util.Map;
import org.lwjgl.opengl.GL11;
import org.newdawn.slick.opengl.texture.TextureImpl;

public class TrueTypeFont {
    private static final int ATLAS_WIDTH = 1024;
    private final Font font;
    private final boolean antiAlias;
    private final FontMetrics metrics;
    private final int pad;
    /** Atlas x, y and cell width of each glyph. */
    private final Map<Character, int[]> glyphs = new LinkedHashMap<>();
    private int atlasHeight;
    private TextureImpl texture;

    public TrueTypeFont(Font font, boolean antiAlias) {
        this.font = font;
        this.antiAlias = antiAlias;
        Graphics2D g = graphics(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB));
        this.metrics = g.getFontMetrics();
        g.dispose();
        this.pad = Math.max(2, font.getSize() / 4);
        for (char c = 32; c < 256; c++) {
            if (c < 127 || c > 159) {
                glyphs.put(c, null);
            }
        }
        build();
    }

    /** Width in pixels of the widest line. */
    public int getWidth(String text) {
        int widest = 0;
        for (String line : text.split("\n", -1)) {
            int width = 0;
            for (int i = 0; i < line.length(); i++) {
                width += metrics.charWidth(line.charAt(i));
            }
            widest = Math.max(widest, width);
        }
        return widest;
    }

    /** Height in pixels of one line. */
    public int getHeight() {
        return metrics.getAscent() + metrics.getDescent();
    }

    public int getHeight(String text) {
        return getHeight() * text.split("\n", -1).length;
    }

    /** Draws text with its top left at x, y in the current GL matrices, in an ARGB colour. */
    public void drawString(float x, float y, String text, int argb) {
        boolean missing = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c != '\n' && !glyphs.containsKey(c)) {
                glyphs.put(c, null);
                missing = true;
            }
        }
        if (missing) {
            build();
        }
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        texture.bind();
        GL11.glColor4f((argb >> 16 & 0xFF) / 255F, (argb >> 8 & 0xFF) / 255F, (argb & 0xFF) / 255F, (argb >>> 24) / 255F);
        int h = getHeight();
        float cx = x;
        float cy = y;
        GL11.glBegin(GL11.GL_QUADS);
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                cx = x;
                cy += h;
                continue;
            }
            int[] glyph = glyphs.get(c);
            float u0 = glyph[0] / (float) ATLAS_WIDTH;
            float v0 = glyph[1] / (float) atlasHeight;
            float u1 = (glyph[0] + glyph[2]) / (float) ATLAS_WIDTH;
            float v1 = (glyph[1] + h) / (float) atlasHeight;
            float left = cx - pad;
            GL11.glTexCoord2f(u0, v0);
            GL11.glVertex2f(left, cy);
            GL11.glTexCoord2f(u0, v1);
            GL11.glVertex2f(left, cy + h);
            GL11.glTexCoord2f(u1, v1);
            GL11.glVertex2f(left + glyph[2], cy + h);
            GL11.glTexCoord2f(u1, v0);
            GL11.glVertex2f(left + glyph[2], cy);
            cx += metrics.charWidth(c);
        }
        GL11.glEnd();
    }

    /** Lays every known glyph out in rows and rasterises them white on transparent. */
    private void build() {
        int h = getHeight();
        int x = 0;
        int y = 0;
        for (Map.Entry<Character, int[]> e : glyphs.entrySet()) {
            int w = metrics.charWidth(e.getKey()) + 2 * pad;
            if (x + w > ATLAS_WIDTH) {
                x = 0;
                y += h + 1;
            }
            e.setValue(new int[] {x, y, w});
            x += w;
        }
        atlasHeight = y + h;
        BufferedImage atlas = new BufferedImage(ATLAS_WIDTH, atlasHeight, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = graphics(atlas);
        g.setColor(Color.WHITE);
        for (Map.Entry<Character, int[]> e : glyphs.entrySet()) {
            int[] glyph = e.getValue();
            g.drawString(String.valueOf(e.getKey()), glyph[0] + pad, glyph[1] + metrics.getAscent());
        }
        g.dispose();
        if (texture != null) {
            texture.release();
        }
        texture = new TextureImpl(font.getName(), atlas);
    }

    private Graphics2D graphics(BufferedImage image) {
        Graphics2D g = image.createGraphics();
        g.setFont(font);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, antiAlias
                ? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
        return g;
    }
}
