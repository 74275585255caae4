/*
 * Draws a translucent filled box plus a wireframe outline around a region, using immediate-mode GL
 * calls on camera-relative coordinates. The three public entry points differ only in how they get
 * that camera-relative box: from an entity's interpolated position, from a box already in camera
 * space, or from a world box minus the camera position. After validation and the early return on
 * zero alpha, each hands the box to renderBox, which runs both draws inside one WorldRenderState
 * scope.
 */
package io.github.ralvalix.remake.api.render.world;

import io.github.ralvalix.remake.api.render.world.internal.WorldRenderState;
import io.github.ralvalix.remake.util.math.color.ColorHelper;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.lwjgl.opengl.GL11;

/**
 * Translucent 3D bounding-box marker for world entities, drawn through walls.
 *
 * <p>The marker uses {@code entity.getBoundingBox()} moved to the interpolated
 * entity position and slightly inflated.
 */
public final class BoxOutlineMarker {

    /**
     * The fill always uses this fixed colour; only the outline takes the caller's colour token.
     */
    private static final int FILL_COLOR_ARGB = 0xFFFEFEFE;
    /**
     * Both alphas are multiplied by the caller's master alpha, so alpha 0.5 gives a fill of 0.05
     * and an outline of 0.175 before the colour's own alpha is applied.
     */
    private static final float FILL_ALPHA = 0.10f;
    private static final float OUTLINE_ALPHA = 0.35f;
    private static final float OUTLINE_WIDTH = 3.0f;
    /**
     * Grows the box by this amount on every side, so each dimension becomes 0.2 larger.
     */
    private static final double INFLATE = 0.10d;

    private BoxOutlineMarker() {
    }

    /**
     * Renders a bounding-box marker for the given entity in camera-relative space.
     *
     * @param entity  target entity
     * @param context active camera and tick context
     * @param color   outline colour token
     * @param alpha   master opacity in {@code [0,1]}; {@code 0} returns before any GL state is touched
     */
    public static void render(Entity entity, WorldRenderContext context, WorldMarkerColor color, float alpha) {
        if (entity == null) throw new IllegalArgumentException("entity must not be null");
        if (context == null) throw new IllegalArgumentException("context must not be null");
        if (color == null) throw new IllegalArgumentException("color must not be null");
        // A removed entity returns silently before alpha is validated, so an out-of-range alpha is
        // not reported for it.
        if (entity.isRemoved()) return;
        validateAlpha(alpha);
        if (alpha <= 0.0f) return;

        Vec3 camera = context.cameraPosition();
        float partialTick = context.partialTick();
        // Linear interpolation between the last and current tick positions; with xOld 10, getX 11
        // and partialTick 0.25, ix is 10.25.
        double ix = entity.xOld + (entity.getX() - entity.xOld) * partialTick;
        double iy = entity.yOld + (entity.getY() - entity.yOld) * partialTick;
        double iz = entity.zOld + (entity.getZ() - entity.zOld) * partialTick;
        // The box is shifted by the interpolated minus the current position and then by the
        // negated camera; with the numbers above and camera x 5, the x shift is 10.25 - 11 - 5 =
        // -5.75.
        AABB aabb = entity.getBoundingBox()
                .move(ix - entity.getX() - camera.x(), iy - entity.getY() - camera.y(), iz - entity.getZ() - camera.z())
                .inflate(INFLATE);
        renderBox(aabb, color.argb(), alpha);
    }

    /**
     * Renders a camera-relative box marker.
     */
    public static void renderCameraSpace(AABB cameraSpaceBox, WorldMarkerColor color, float alpha) {
        // The box is drawn exactly as given, with no translation, so it must already be relative
        // to the camera.
        if (cameraSpaceBox == null) throw new IllegalArgumentException("cameraSpaceBox must not be null");
        if (color == null) throw new IllegalArgumentException("color must not be null");
        validateAlpha(alpha);
        if (alpha <= 0.0f) return;
        renderBox(cameraSpaceBox, color.argb(), alpha);
    }

    /**
     * Renders a world-space box marker relative to the given camera position.
     */
    public static void renderWorldSpace(AABB worldBox, Vec3 cameraPosition, WorldMarkerColor color, float alpha) {
        if (worldBox == null) throw new IllegalArgumentException("worldBox must not be null");
        if (cameraPosition == null) throw new IllegalArgumentException("cameraPosition must not be null");
        if (color == null) throw new IllegalArgumentException("color must not be null");
        validateAlpha(alpha);
        if (alpha <= 0.0f) return;
        AABB local = worldBox.move(-cameraPosition.x(), -cameraPosition.y(), -cameraPosition.z());
        renderBox(local, color.argb(), alpha);
    }

    private static void renderBox(AABB aabb, int outlineArgb, float alpha) {
        // Try-with-resources closes the render state after both draws, even if one throws; the
        // fill is drawn before the outline.
        try (WorldRenderState ignored = WorldRenderState.beginThroughWalls()) {
            drawFilledBox(aabb, FILL_COLOR_ARGB, FILL_ALPHA * alpha);
            drawWireBox(aabb, outlineArgb, OUTLINE_ALPHA * alpha, OUTLINE_WIDTH);
        }
    }

    /**
     * Emits six quads of four vertices each, one per face: bottom, top, min-Z, max-Z, min-X and
     * max-X.
     */
    private static void drawFilledBox(AABB b, int argb, float alpha) {
        applyColor(argb, alpha);
        GL11.glBegin(GL11.GL_QUADS);
        v(b.minX, b.minY, b.minZ); v(b.maxX, b.minY, b.minZ); v(b.maxX, b.minY, b.maxZ); v(b.minX, b.minY, b.maxZ);
        v(b.minX, b.maxY, b.minZ); v(b.minX, b.maxY, b.maxZ); v(b.maxX, b.maxY, b.maxZ); v(b.maxX, b.maxY, b.minZ);
        v(b.minX, b.minY, b.minZ); v(b.minX, b.maxY, b.minZ); v(b.maxX, b.maxY, b.minZ); v(b.maxX, b.minY, b.minZ);
        v(b.minX, b.minY, b.maxZ); v(b.maxX, b.minY, b.maxZ); v(b.maxX, b.maxY, b.maxZ); v(b.minX, b.maxY, b.maxZ);
        v(b.minX, b.minY, b.minZ); v(b.minX, b.minY, b.maxZ); v(b.minX, b.maxY, b.maxZ); v(b.minX, b.maxY, b.minZ);
        v(b.maxX, b.minY, b.minZ); v(b.maxX, b.maxY, b.minZ); v(b.maxX, b.maxY, b.maxZ); v(b.maxX, b.minY, b.maxZ);
        GL11.glEnd();
    }

    /**
     * Draws all 12 edges: a closed loop around the bottom face, a closed loop around the top face,
     * then the four vertical edges.
     */
    private static void drawWireBox(AABB b, int argb, float alpha, float width) {
        applyColor(argb, alpha);
        GL11.glLineWidth(width);
        GL11.glBegin(GL11.GL_LINE_STRIP);
        // Repeating the first corner as the fifth vertex closes the strip into a loop.
        v(b.minX, b.minY, b.minZ); v(b.maxX, b.minY, b.minZ); v(b.maxX, b.minY, b.maxZ); v(b.minX, b.minY, b.maxZ); v(b.minX, b.minY, b.minZ);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINE_STRIP);
        v(b.minX, b.maxY, b.minZ); v(b.maxX, b.maxY, b.minZ); v(b.maxX, b.maxY, b.maxZ); v(b.minX, b.maxY, b.maxZ); v(b.minX, b.maxY, b.minZ);
        GL11.glEnd();
        GL11.glBegin(GL11.GL_LINES);
        v(b.minX, b.minY, b.minZ); v(b.minX, b.maxY, b.minZ);
        v(b.maxX, b.minY, b.minZ); v(b.maxX, b.maxY, b.minZ);
        v(b.maxX, b.minY, b.maxZ); v(b.maxX, b.maxY, b.maxZ);
        v(b.minX, b.minY, b.maxZ); v(b.minX, b.maxY, b.maxZ);
        GL11.glEnd();
    }

    /**
     * The fourth unpacked component is treated as the colour's own alpha and scaled by the given
     * alpha, capped at 1.
     */
    private static void applyColor(int argb, float alpha) {
        float[] c = ColorHelper.unpackColorToRGBA(argb);
        float a = Math.min(1.0f, c[3] * alpha);
        // A colour alpha of zero makes the product zero, so the given alpha is used unchanged
        // instead; a colour alpha of 0 with alpha 0.35 yields 0.35.
        if (a <= 0.0f) a = alpha;
        GL11.glColor4f(c[0], c[1], c[2], a);
    }

    private static void v(double x, double y, double z) {
        GL11.glVertex3d(x, y, z);
    }

    private static void validateAlpha(float a) {
        if (Float.isNaN(a) || a < 0.0f || a > 1.0f) throw new IllegalArgumentException("alpha must be in [0,1], was " + a);
    }
}
