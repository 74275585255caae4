package io.github.ralvalix.remake.util.render;

import com.mojang.blaze3d.platform.Window;

import io.github.ralvalix.remake.util.math.color.ColorHelper;
import io.github.ralvalix.remake.util.render.font.FontAlignment;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;
import org.newdawn.slick.opengl.font.TrueTypeFont;
import org.newdawn.slick.opengl.texture.Texture;

/**
 * 2D drawing in immediate-mode GL, in the units of the current matrices (the screens draw in
 * framebuffer pixels, y down). Colours are ARGB. Every call turns blending on and leaves texturing
 * on and the colour white.
 */
public final class RenderUtils {
    /** Opacity of a shadow where it touches what casts it, before the caller's alpha. */
    private static final float SHADOW_ALPHA = 0.22F;
    private static final float PANEL_SHADOW_SIZE = 14F;
    private static final float DEFAULT_RADIUS = 10F;
    /** The hero images stay opaque down to half their height, then fade out to the bottom. */
    private static final float VERTICAL_FADE_START = 0.5F;
    private static final long FADE_OUT_NANOS = 500_000_000L;
    /** A pause this long between renderFadeOut calls starts a new transition. */
    private static final long FADE_OUT_GAP_NANOS = 250_000_000L;
    private static long fadeOutStart;
    private static long fadeOutLast;

    /** Draws text with its top left at x, y. */
    public static void drawString(TrueTypeFont font, float x, float y, String text, int color) {
        begin(true);
        font.drawString(x, y, text, color);
        end();
    }

    /** Draws text placed against x by the horizontal alignment and against y by the vertical one. */
    public static void drawString(TrueTypeFont font, float x, float y, String text, int color,
                                  FontAlignment horizontal, FontAlignment vertical) {
        float width = font.getWidth(text);
        float height = font.getHeight(text);
        x -= horizontal == FontAlignment.CENTER ? width / 2 : horizontal == FontAlignment.RIGHT ? width : 0;
        y -= vertical == FontAlignment.CENTER ? height / 2 : vertical == FontAlignment.BOTTOM ? height : 0;
        drawString(font, x, y, text, color);
    }

    public static void drawRect(float x, float y, float width, float height, int color) {
        float[] c = ColorHelper.unpackColorToRGBA(color);
        begin(false);
        GL11.glBegin(GL11.GL_QUADS);
        quad(x, y, x + width, y + height, c, c[3], c[3], c[3], c[3]);
        GL11.glEnd();
        end();
    }

    /** A rectangle with corners of the given radius (at most half the shorter side). */
    public static void drawRoundedButton(float x, float y, float width, float height, float radius, int color) {
        if (width <= 0 || height <= 0) return;
        float r = Math.max(0, Math.min(radius, Math.min(width, height) / 2));
        float[] c = ColorHelper.unpackColorToRGBA(color);
        float a = c[3];
        begin(false);
        GL11.glBegin(GL11.GL_QUADS);
        quad(x + r, y, x + width - r, y + height, c, a, a, a, a);
        quad(x, y + r, x + r, y + height - r, c, a, a, a, a);
        quad(x + width - r, y + r, x + width, y + height - r, c, a, a, a, a);
        GL11.glEnd();
        disc(x + r, y + r, r, 180, 270, c, 0);
        disc(x + width - r, y + r, r, 270, 360, c, 0);
        disc(x + width - r, y + height - r, r, 0, 90, c, 0);
        disc(x + r, y + height - r, r, 90, 180, c, 0);
        end();
    }

    /** A rounded rectangle with the default corner radius. */
    public static void drawRoundedRect(float x, float y, float width, float height, int color) {
        drawRoundedButton(x, y, width, height, DEFAULT_RADIUS, color);
    }

    /** A rectangle whose short ends are fully round, as the thin bars use it. */
    public static void drawCapsule(float x, float y, float width, float height, int color) {
        drawRoundedButton(x, y, width, height, Math.min(width, height) / 2, color);
    }

    /** A panel with a soft shadow around it. */
    public static void drawFloatingPanel(float x, float y, float width, float height, int color) {
        drawPanelShadow(x, y, width, height, PANEL_SHADOW_SIZE, 1);
        drawRect(x, y, width, height, color);
    }

    /** As drawFloatingPanel, with the shadow fading along with the colour's alpha. */
    public static void drawFloatingPanelScaled(float x, float y, float width, float height, int color) {
        drawPanelShadow(x, y, width, height, PANEL_SHADOW_SIZE, (color >>> 24) / 255F);
        drawRect(x, y, width, height, color);
    }

    /**
     * A shadow outside the rectangle, fading to nothing over size pixels; alpha (0..1) scales it.
     */
    public static void drawPanelShadow(float x, float y, float width, float height, float size, float alpha) {
        if (size <= 0 || alpha <= 0) return;
        float a = SHADOW_ALPHA * Math.min(1, alpha);
        float[] black = {0, 0, 0};
        float right = x + width;
        float bottom = y + height;
        begin(false);
        GL11.glBegin(GL11.GL_QUADS);
        quad(x, y - size, right, y, black, 0, 0, a, a);
        quad(x, bottom, right, bottom + size, black, a, a, 0, 0);
        quad(x - size, y, x, bottom, black, 0, a, a, 0);
        quad(right, y, right + size, bottom, black, a, 0, 0, a);
        GL11.glEnd();
        ring(x, y, 0, size, 180, 270, black, a, 0, 0);
        ring(right, y, 0, size, 270, 360, black, a, 0, 0);
        ring(right, bottom, 0, size, 0, 90, black, a, 0, 0);
        ring(x, bottom, 0, size, 90, 180, black, a, 0, 0);
        end();
    }

    /**
     * The shadow of a triangle standing on the edge at x, from (x, y) and (x, y + height) to its
     * tip at (x + width, y + height / 2): it spreads beyond the two free sides, fading out.
     */
    public static void drawAttachedTriangleShadow(float x, float y, float width, float height, float alpha) {
        if (width <= 0 || height <= 0 || alpha <= 0) return;
        float a = SHADOW_ALPHA * Math.min(1, alpha);
        float spread = Math.max(1, width * 0.6F);
        float tipY = y + height / 2;
        begin(false);
        GL11.glBegin(GL11.GL_TRIANGLE_STRIP);
        vertex(x, y, a);
        vertex(x, y - spread, 0);
        vertex(x + width, tipY, a);
        vertex(x + width + spread, tipY, 0);
        vertex(x, y + height, a);
        vertex(x, y + height + spread, 0);
        GL11.glEnd();
        end();
    }

    /** A filled circle of the given diameter about (centerX, centerY), with a smoothed rim. */
    public static void drawCircle(float centerX, float centerY, float diameter, int color) {
        if (diameter <= 0) return;
        begin(false);
        disc(centerX, centerY, diameter / 2, 0, 360, ColorHelper.unpackColorToRGBA(color), 0);
        end();
    }

    /** The texture cut to a circle of the given diameter about (centerX, centerY), tinted by color. */
    public static void drawCircularTexture(float centerX, float centerY, float diameter, Texture texture, int color) {
        if (diameter <= 0) return;
        bindImage(texture, true);
        disc(centerX, centerY, diameter / 2, 0, 360, ColorHelper.unpackColorToRGBA(color), diameter / 2);
        end();
    }

    public static void drawImage(float x, float y, float width, float height, Texture texture) {
        drawImage(x, y, width, height, texture, 0xFFFFFFFF, false);
    }

    public static void drawImage(float x, float y, float width, float height, Texture texture, int color) {
        drawImage(x, y, width, height, texture, color, false);
    }

    /**
     * Draws the whole texture over the rectangle, tinted by color; linear smooths the scaling,
     * otherwise texels stay sharp.
     */
    public static void drawImage(float x, float y, float width, float height, Texture texture, int color, boolean linear) {
        image(x, y, width, height, texture, color, 0, 0, 1, 1, 1, linear);
    }

    /**
     * Draws the source rectangle (in texture pixels) over the rectangle; the lower half fades out
     * to nothing at the bottom edge.
     */
    public static void drawImageWithVerticalFade(float x, float y, float width, float height, Texture texture, int color,
                                                 float sourceX, float sourceY, float sourceWidth, float sourceHeight,
                                                 boolean linear) {
        float tw = texture.getImageWidth();
        float th = texture.getImageHeight();
        image(x, y, width, height, texture, color, sourceX / tw, sourceY / th, (sourceX + sourceWidth) / tw,
                (sourceY + sourceHeight) / th, VERTICAL_FADE_START, linear);
    }

    /**
     * Covers the window in black that fades from the opacity from to the opacity to over half a
     * second, timed from the first of a run of calls; draws in framebuffer pixels.
     */
    public static void renderFadeOut(float from, float to) {
        long now = System.nanoTime();
        if (now - fadeOutLast > FADE_OUT_GAP_NANOS) fadeOutStart = now;
        fadeOutLast = now;
        float progress = Math.min(1F, (now - fadeOutStart) / (float) FADE_OUT_NANOS);
        float alpha = from + (to - from) * progress;
        if (alpha <= 0) return;
        Window window = Minecraft.getInstance().getWindow();
        drawRect(0, 0, window.getScreenWidth(), window.getScreenHeight(), ColorHelper.applyAlpha(0xFF000000, alpha));
    }

    private static void image(float x, float y, float width, float height, Texture texture, int color,
                              float u0, float v0, float u1, float v1, float fadeFrom, boolean linear) {
        float[] c = ColorHelper.unpackColorToRGBA(color);
        float midY = y + height * fadeFrom;
        float midV = v0 + (v1 - v0) * fadeFrom;
        bindImage(texture, linear);
        GL11.glBegin(GL11.GL_QUADS);
        band(x, x + width, y, midY, u0, u1, v0, midV, c, c[3], c[3]);
        if (fadeFrom < 1) band(x, x + width, midY, y + height, u0, u1, midV, v1, c, c[3], 0);
        GL11.glEnd();
        end();
    }

    private static void bindImage(Texture texture, boolean linear) {
        begin(true);
        texture.bind();
        int filter = linear ? GL11.GL_LINEAR : GL11.GL_NEAREST;
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, filter);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, filter);
    }

    private static void begin(boolean textured) {
        LegacyRenderSystem.enableBlend();
        GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
        if (textured) {
            LegacyRenderSystem.enableTexture();
        } else {
            LegacyRenderSystem.disableTexture();
        }
    }

    private static void end() {
        LegacyRenderSystem.enableTexture();
        GL11.glColor4f(1, 1, 1, 1);
    }

    /** Corner alphas go top left, top right, bottom right, bottom left. */
    private static void quad(float x0, float y0, float x1, float y1, float[] c,
                             float topLeft, float topRight, float bottomRight, float bottomLeft) {
        GL11.glColor4f(c[0], c[1], c[2], topLeft);
        GL11.glVertex2f(x0, y0);
        GL11.glColor4f(c[0], c[1], c[2], topRight);
        GL11.glVertex2f(x1, y0);
        GL11.glColor4f(c[0], c[1], c[2], bottomRight);
        GL11.glVertex2f(x1, y1);
        GL11.glColor4f(c[0], c[1], c[2], bottomLeft);
        GL11.glVertex2f(x0, y1);
    }

    private static void band(float x0, float x1, float y0, float y1, float u0, float u1, float v0, float v1,
                             float[] c, float topAlpha, float bottomAlpha) {
        GL11.glColor4f(c[0], c[1], c[2], topAlpha);
        GL11.glTexCoord2f(u0, v0);
        GL11.glVertex2f(x0, y0);
        GL11.glTexCoord2f(u1, v0);
        GL11.glVertex2f(x1, y0);
        GL11.glColor4f(c[0], c[1], c[2], bottomAlpha);
        GL11.glTexCoord2f(u1, v1);
        GL11.glVertex2f(x1, y1);
        GL11.glTexCoord2f(u0, v1);
        GL11.glVertex2f(x0, y1);
    }

    private static void vertex(float x, float y, float alpha) {
        GL11.glColor4f(0, 0, 0, alpha);
        GL11.glVertex2f(x, y);
    }

    /**
     * A filled sector of radius r whose rim fades out over one pixel, so it shows no jagged edge.
     * A positive textureRadius maps the texture's square onto the circle of that radius.
     */
    private static void disc(float cx, float cy, float r, float from, float to, float[] c, float textureRadius) {
        if (r <= 0) return;
        float inner = Math.max(0, r - 0.5F);
        ring(cx, cy, 0, inner, from, to, c, c[3], c[3], textureRadius);
        ring(cx, cy, inner, r + 0.5F, from, to, c, c[3], 0, textureRadius);
    }

    /**
     * The band between radii r0 and r1 from angle from to angle to (degrees, clockwise on screen
     * from +x), its alpha going from a0 at r0 to a1 at r1.
     */
    private static void ring(float cx, float cy, float r0, float r1, float from, float to, float[] c,
                             float a0, float a1, float textureRadius) {
        if (r1 <= 0) return;
        int steps = Math.max(2, (int) Math.ceil(r1 * Math.toRadians(to - from) / 2));
        GL11.glBegin(GL11.GL_TRIANGLE_STRIP);
        for (int i = 0; i <= steps; i++) {
            double angle = Math.toRadians(from + (to - from) * i / steps);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            ringVertex(cx, cy, r0, cos, sin, c, a0, textureRadius);
            ringVertex(cx, cy, r1, cos, sin, c, a1, textureRadius);
        }
        GL11.glEnd();
    }

    private static void ringVertex(float cx, float cy, float r, float cos, float sin, float[] c, float alpha,
                                   float textureRadius) {
        GL11.glColor4f(c[0], c[1], c[2], alpha);
        if (textureRadius > 0) {
            GL11.glTexCoord2f(0.5F + cos * r / (2 * textureRadius), 0.5F + sin * r / (2 * textureRadius));
        }
        GL11.glVertex2f(cx + cos * r, cy + sin * r);
    }
}
