package io.github.ralvalix.remake.api.render.world;

import io.github.ralvalix.remake.api.render.world.internal.WorldRenderState;
import io.github.ralvalix.remake.util.math.color.ColorHelper;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

import org.lwjgl.opengl.GL11;

/**
 * The Sims-style marker: a green faceted diamond that spins and bobs, floating over an entity's
 * head or at a point.
 */
public final class SimsMarker {
    /**
     * Opaque green, ARGB.
     */
    private static final int COLOR_ARGB = 0xFF3CD23C;
    private static final int SIDES = 6;
    private static final double RADIUS = 0.16d;
    private static final double TOP = 0.22d;
    /**
     * The tips sit 0.22 above and 0.42 below the ring, so the diamond is 0.64 tall.
     */
    private static final double BOTTOM = 0.42d;
    /** Gap between the top of the entity's box and the diamond's widest ring. */
    private static final double HOVER = 0.55d;
    private static final float FILL_ALPHA = 0.85f;

    /**
     * Renders the marker over the entity's head, following its interpolated position.
     *
     * @param alpha opacity in [0,1]; 0 returns before any GL state is touched
     */
    public static void render(Entity entity, WorldRenderContext context, float alpha) {
        if (entity == null) throw new IllegalArgumentException("entity must not be null");
        if (context == null) throw new IllegalArgumentException("context must not be null");
        // As in BoxOutlineMarker, a removed entity returns before alpha is checked.
        if (entity.isRemoved()) return;
        validateAlpha(alpha);
        // At alpha 0, nothing is drawn.
        if (alpha <= 0.0f) return;

        Vec3 camera = context.cameraPosition();
        float pt = context.partialTick();
        // Interpolated between ticks. For example, xOld 10, x 11 and pt 0.25 give 10.25, before
        // the camera is subtracted.
        double x = entity.xOld + (entity.getX() - entity.xOld) * pt - camera.x();
        // For an entity 1.8 tall, the ring sits 2.35 above its feet and the lower tip 1.93 above
        // them, just over the head.
        double y = entity.yOld + (entity.getY() - entity.yOld) * pt + entity.getBbHeight() + HOVER - camera.y();
        double z = entity.zOld + (entity.getZ() - entity.zOld) * pt - camera.z();
        // Adding pt to the tick count makes the spin and bob move smoothly between ticks.
        draw(x, y, z, entity.tickCount + pt, alpha);
    }

    /**
     * Renders the marker with its widest ring at the world position (x, y, z).
     *
     * @param tickCount drives the spin and the bob
     */
    public static void render(double x, double y, double z, int tickCount, float alpha, Vec3 cameraPosition) {
        if (cameraPosition == null) throw new IllegalArgumentException("cameraPosition must not be null");
        // Rejects NaN and infinite coordinates.
        if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z)) {
            throw new IllegalArgumentException("position must be finite, was " + x + ", " + y + ", " + z);
        }
        validateAlpha(alpha);
        if (alpha <= 0.0f) return;
        draw(x - cameraPosition.x(), y - cameraPosition.y(), z - cameraPosition.z(), tickCount, alpha);
    }

    /** Camera-relative position; the render state and the matrix are put back even if drawing throws. */
    private static void draw(double x, double y, double z, float time, float alpha) {
        try (WorldRenderState ignored = WorldRenderState.beginThroughWalls()) {
            GL11.glPushMatrix();
            try {
                // About one bob every 2.5 seconds, and a turn every 4.5 seconds at 20 ticks a second.
                GL11.glTranslated(x, y + Math.sin(time * 0.125d) * 0.06d, z);
                GL11.glRotatef(time * 4.0f, 0.0f, 1.0f, 0.0f);
                drawDiamond(alpha);
            } finally {
                GL11.glPopMatrix();
            }
        }
    }

    /**
     * Every facet is shaded on its own (upper facets lighter, alternate sides darker), so the
     * shape reads without lighting; the edges are outlined on top.
     */
    private static void drawDiamond(float alpha) {
        float[] c = ColorHelper.unpackColorToRGBA(COLOR_ARGB);
        GL11.glBegin(GL11.GL_TRIANGLES);
        for (int i = 0; i < SIDES; i++) {
            // SIDES is even, so neighbouring facets always get different shades; with an odd count
            // the first and last would match.
            float shade = i % 2 == 0 ? 1.0f : 0.82f;
            GL11.glColor4f(c[0] * shade, c[1] * shade, c[2] * shade, FILL_ALPHA * alpha);
            // The upper facet winds top, i+1, i and the lower one bottom, i, i+1, so both face the
            // same way seen from outside.
            GL11.glVertex3d(0, TOP, 0);
            ringVertex(i + 1);
            ringVertex(i);
            // Lower facets are drawn at 70 % of the upper shade.
            GL11.glColor4f(c[0] * shade * 0.7f, c[1] * shade * 0.7f, c[2] * shade * 0.7f, FILL_ALPHA * alpha);
            GL11.glVertex3d(0, -BOTTOM, 0);
            ringVertex(i);
            ringVertex(i + 1);
        }
        GL11.glEnd();

        GL11.glLineWidth(1.5f);
        // Edges are at half brightness and use the full alpha, not FILL_ALPHA, so they stay
        // visible over the fill.
        GL11.glColor4f(c[0] * 0.5f, c[1] * 0.5f, c[2] * 0.5f, alpha);
        GL11.glBegin(GL11.GL_LINES);
        for (int i = 0; i < SIDES; i++) {
            ringVertex(i);
            ringVertex(i + 1);
            GL11.glVertex3d(0, TOP, 0);
            ringVertex(i);
            GL11.glVertex3d(0, -BOTTOM, 0);
            ringVertex(i);
        }
        GL11.glEnd();
    }

    private static void ringVertex(int index) {
        // Index SIDES gives angle 2π, the same point as index 0, which closes the ring.
        double angle = 2 * Math.PI * index / SIDES;
        GL11.glVertex3d(Math.cos(angle) * RADIUS, 0, Math.sin(angle) * RADIUS);
    }

    private static void validateAlpha(float a) {
        // NaN fails every comparison, so it is checked on its own.
        if (Float.isNaN(a) || a < 0.0f || a > 1.0f) throw new IllegalArgumentException("alpha must be in [0,1], was " + a);
    }
}
