/*
 * Draws small line-art icons with immediate-mode OpenGL, each defined as coordinates on a 24x24
 * grid and scaled to a requested pixel size at a given position. The public draw method checks its
 * input, sets up untextured, blended, smoothed lines in the requested ARGB colour, dispatches to
 * one shape method per icon, and then resets the GL state. Every shape method is built from three
 * primitives (line, path and circle), and all of them pass their points through vertex for the
 * grid-to-screen scaling.
 */
package io.github.ralvalix.remake.util.render;

import org.lwjgl.opengl.GL11;

public final class WorldMetaIconRenderer
{
    /**
     * One constant per drawable shape; each maps to exactly one private draw method in the switch
     * inside draw.
     */
    public enum Icon
    {
        VERSION,
        MODE,
        CLOCK,
        HEART,
        TERMINAL,
        FLASK,
        LOCK,
        BACKUP,
        STATUS,
        PLAYERS,
        PING,
        NETWORK
    }

    private WorldMetaIconRenderer()
    {
    }

    /**
     * Draws the icon with grid point (0,0) at (x, y), filling a size-by-size square; color is
     * packed as 0xAARRGGBB.
     */
    public static void draw(final float x, final float y, final float size, final Icon icon, final int color)
    {
        // Returns early for a null icon, a non-positive size or a fully transparent colour, before
        // any GL state is touched; the null check also keeps the enum switch below from throwing.
        if (icon == null || size <= 0.0F || (color >>> 24 & 255) == 0)
        {
            return;
        }

        final float red = (color >> 16 & 255) / 255.0F;
        final float green = (color >> 8 & 255) / 255.0F;
        final float blue = (color & 255) / 255.0F;
        // The unsigned shift leaves only the top byte, so no mask is needed; for example,
        // 0x80FFFFFF gives 128 / 255, about 0.5.
        final float alpha = (color >>> 24) / 255.0F;

        LegacyRenderSystem.disableTexture();
        LegacyRenderSystem.enableBlend();
        // Colour channels use standard source-over alpha blending, while the written alpha is the
        // source alpha unchanged (ONE, ZERO).
        LegacyRenderSystem.blendFuncSeparate(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA,
                GL11.GL_ONE, GL11.GL_ZERO);
        GL11.glEnable(GL11.GL_LINE_SMOOTH);
        // Line width follows size / 11, clamped to 1..1.5: a 16-pixel icon gets about 1.45, an
        // 8-pixel icon is raised to 1, and any size from 16.5 up is capped at 1.5.
        GL11.glLineWidth(Math.max(1.0F, Math.min(1.5F, size / 11.0F)));
        GL11.glColor4f(red, green, blue, alpha);

        switch (icon)
        {
            case VERSION:
                drawVersion(x, y, size);
                break;
            case MODE:
                drawMode(x, y, size);
                break;
            case CLOCK:
                drawClock(x, y, size);
                break;
            case HEART:
                drawHeart(x, y, size);
                break;
            case TERMINAL:
                drawTerminal(x, y, size);
                break;
            case FLASK:
                drawFlask(x, y, size);
                break;
            case LOCK:
                drawLock(x, y, size);
                break;
            case BACKUP:
                drawBackup(x, y, size);
                break;
            case STATUS:
                drawStatus(x, y, size);
                break;
            case PLAYERS:
                drawPlayers(x, y, size);
                break;
            case PING:
                drawPing(x, y, size);
                break;
            case NETWORK:
                drawNetwork(x, y, size);
                break;
        }

        // Resets to fixed values (width 1, smoothing off, blend off, texture on, opaque white)
        // rather than to whatever the caller had, so a caller that relies on other state must set
        // it again.
        GL11.glLineWidth(1.0F);
        GL11.glDisable(GL11.GL_LINE_SMOOTH);
        LegacyRenderSystem.disableBlend();
        LegacyRenderSystem.enableTexture();
        LegacyRenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
    }

    private static void drawVersion(final float x, final float y, final float size)
    {
        // The outline repeats its first point at the end because a line strip does not close
        // itself; the second path starts on an outline vertex so the strokes meet.
        path(x, y, size, 6, 3, 15, 3, 19, 7, 19, 21, 6, 21, 6, 3);
        path(x, y, size, 15, 3, 15, 8, 19, 8);
        line(x, y, size, 9, 13, 16, 13);
        line(x, y, size, 9, 17, 14, 17);
    }

    private static void drawMode(final float x, final float y, final float size)
    {
        path(x, y, size, 4, 10, 6, 7, 9, 6, 15, 6, 18, 7, 20, 10, 21, 16, 19, 20, 16, 20, 14, 15, 10, 15, 8, 20, 5, 20, 3, 16, 4, 10);
        line(x, y, size, 6, 10, 10, 10);
        line(x, y, size, 8, 8, 8, 12);
        circle(x, y, size, 17, 10, 0.65F);
        circle(x, y, size, 19, 12, 0.65F);
    }

    private static void drawClock(final float x, final float y, final float size)
    {
        // Radius 9 is in grid units: at size 24 this is 9 pixels, and at size 12 it is 4.5.
        circle(x, y, size, 12, 12, 9);
        line(x, y, size, 12, 12, 12, 7);
        line(x, y, size, 12, 12, 16, 12);
    }

    private static void drawHeart(final float x, final float y, final float size)
    {
        path(x, y, size, 12, 20, 5, 14, 3, 10, 3, 7, 5, 5, 8, 5, 12, 8, 16, 5, 19, 5, 21, 7, 21, 10, 19, 14, 12, 20);
    }

    private static void drawTerminal(final float x, final float y, final float size)
    {
        path(x, y, size, 4, 4, 20, 4, 20, 20, 4, 20, 4, 4);
        path(x, y, size, 7, 10, 10, 12, 7, 14);
        line(x, y, size, 13, 15, 18, 15);
    }

    private static void drawFlask(final float x, final float y, final float size)
    {
        line(x, y, size, 9, 3, 15, 3);
        line(x, y, size, 10, 3, 10, 8);
        line(x, y, size, 14, 3, 14, 8);
        path(x, y, size, 10, 8, 5, 19, 6, 21, 18, 21, 19, 19, 14, 8);
        line(x, y, size, 7, 16, 17, 16);
    }

    private static void drawLock(final float x, final float y, final float size)
    {
        path(x, y, size, 7, 10, 7, 7, 8, 4, 12, 3, 16, 4, 17, 7, 17, 10);
        path(x, y, size, 5, 10, 19, 10, 19, 20, 5, 20, 5, 10);
    }

    private static void drawBackup(final float x, final float y, final float size)
    {
        path(x, y, size, 4, 8, 20, 8, 20, 20, 4, 20, 4, 8);
        line(x, y, size, 3, 6, 21, 6);
        line(x, y, size, 12, 10, 12, 16);
        path(x, y, size, 9, 14, 12, 17, 15, 14);
    }

    private static void drawStatus(final float x, final float y, final float size)
    {
        circle(x, y, size, 12, 12, 7);
        circle(x, y, size, 12, 12, 2);
    }

    private static void drawPlayers(final float x, final float y, final float size)
    {
        circle(x, y, size, 9, 8, 2.5F);
        circle(x, y, size, 16, 9, 2.2F);
        path(x, y, size, 4, 19, 5, 15, 9, 13, 13, 15, 14, 19);
        path(x, y, size, 14, 19, 15, 16, 18, 14, 21, 16, 21, 19);
    }

    private static void drawPing(final float x, final float y, final float size)
    {
        path(x, y, size, 4, 15, 7, 12, 10, 15, 13, 9, 16, 12, 20, 7);
        line(x, y, size, 4, 20, 20, 20);
    }

    private static void drawNetwork(final float x, final float y, final float size)
    {
        line(x, y, size, 8, 12, 16, 7);
        line(x, y, size, 8, 12, 16, 17);
        circle(x, y, size, 7, 12, 2.5F);
        circle(x, y, size, 17, 6, 2.5F);
        circle(x, y, size, 17, 18, 2.5F);
    }

    /**
     * Draws one independent segment between two grid points.
     */
    private static void line(final float x, final float y, final float size, final float x1, final float y1, final float x2, final float y2)
    {
        GL11.glBegin(GL11.GL_LINES);
        vertex(x, y, size, x1, y1);
        vertex(x, y, size, x2, y2);
        GL11.glEnd();
    }

    /**
     * Connects the points in order as an open strip. Points are read as x,y pairs, so a trailing
     * odd value is dropped, and a single pair draws nothing.
     */
    private static void path(final float x, final float y, final float size, final float... points)
    {
        GL11.glBegin(GL11.GL_LINE_STRIP);

        for (int index = 0; index + 1 < points.length; index += 2)
        {
            vertex(x, y, size, points[index], points[index + 1]);
        }

        GL11.glEnd();
    }

    private static void circle(final float x, final float y, final float size, final float centerX, final float centerY, final float radius)
    {
        // Approximates the circle with 24 vertices 15 degrees apart. The line loop joins the last
        // vertex back to the first, so no repeated point is needed, and the radius scales with
        // size like every other coordinate.
        GL11.glBegin(GL11.GL_LINE_LOOP);

        for (int index = 0; index < 24; ++index)
        {
            final double angle = Math.PI * 2.0D * index / 24.0D;
            vertex(x, y, size, centerX + (float) Math.cos(angle) * radius, centerY + (float) Math.sin(angle) * radius);
        }

        GL11.glEnd();
    }

    // Icon coordinates are laid out on a 24x24 grid and scaled to the requested size.
    private static void vertex(final float x, final float y, final float size, final float iconX, final float iconY)
    {
        // Example: iconX 12 at size 16 maps to x + 8, the middle of the square.
        GL11.glVertex2f(x + (iconX / 24.0F) * size, y + (iconY / 24.0F) * size);
    }
}
