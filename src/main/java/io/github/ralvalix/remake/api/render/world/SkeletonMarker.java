/*
 * Draws a stick-figure skeleton for a living entity as camera-relative GL line segments. After
 * validation, render skips dead, sleeping or removed entities, interpolates the feet position
 * between ticks and sets line width and colour once. Inside a pushed matrix it then translates to
 * the feet, turns by the entity's yaw, optionally tilts for sneaking, and calls drawSkeleton,
 * which emits every segment in local coordinates within a single GL_LINES batch.
 */
package io.github.ralvalix.remake.api.render.world;

import io.github.ralvalix.remake.api.render.world.internal.WorldRenderState;
import io.github.ralvalix.remake.util.math.color.ColorHelper;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.lwjgl.opengl.GL11;

/**
 * 3D skeleton marker rendering pass.
 */
public final class SkeletonMarker {

    private SkeletonMarker() {
    }

    /**
     * Renders a simple line skeleton for a living entity.
     *
     * @param entity  target entity
     * @param context active camera context
     * @param color   marker color
     * @param alpha   opacity in [0,1]
     * @param csgoStyle draw arms and legs with elbow and knee joints
     */
    public static void render(LivingEntity entity, WorldRenderContext context, WorldMarkerColor color, float alpha, boolean csgoStyle) {
        if (entity == null) throw new IllegalArgumentException("entity must not be null");
        if (context == null) throw new IllegalArgumentException("context must not be null");
        if (color == null) throw new IllegalArgumentException("color must not be null");
        // Unlike BoxOutlineMarker, alpha is checked before the alive and removed checks, so a bad
        // alpha throws even for an entity that would not be drawn.
        if (Float.isNaN(alpha) || alpha < 0.0f || alpha > 1.0f) throw new IllegalArgumentException("alpha must be in [0,1], was " + alpha);
        if (!entity.isAlive() || entity.isSleeping() || entity.isRemoved()) return;
        if (alpha <= 0.0f) return;

        Vec3 camera = context.cameraPosition();
        float pt = context.partialTick();
        // Interpolated feet position minus the camera, used as the translation for the local
        // skeleton.
        double x = entity.xOld + (entity.getX() - entity.xOld) * pt - camera.x();
        double y = entity.yOld + (entity.getY() - entity.yOld) * pt - camera.y();
        double z = entity.zOld + (entity.getZ() - entity.zOld) * pt - camera.z();

        try (WorldRenderState ignored = WorldRenderState.beginThroughWalls()) {
            GL11.glLineWidth(2.0f);
            applyColor(color.argb(), alpha);

            // The pop in finally keeps the translation and rotations from leaking into later
            // drawing even if drawSkeleton throws.
            GL11.glPushMatrix();
            try {
                GL11.glTranslated(x, y, z);
                // Negating the yaw turns the local figure about the vertical axis through the feet
                // to follow the entity's rotation.
                GL11.glRotatef(-entity.getYRot(), 0.0f, 1.0f, 0.0f);

                boolean sneaking = entity.isShiftKeyDown();
                if (sneaking) {
                    // drawSkeleton already lowers the sneaking joints, and the feet stay on the
                    // ground, so only the tilt applies here.
                    GL11.glRotatef(12.0f, 1.0f, 0.0f, 0.0f);
                }

                drawSkeleton(entity, csgoStyle);
            } finally {
                GL11.glPopMatrix();
            }
        }
    }

    public static void render(LivingEntity entity, WorldRenderContext context, WorldMarkerColor color, float alpha) {
        render(entity, context, color, alpha, true);
    }

    private static void drawSkeleton(LivingEntity entity, boolean csgoStyle) {
        boolean player = entity instanceof Player;
        // Heights and widths are scaled against 1.8 and 0.6, with floors of 0.7 and 0.25; an
        // entity 0.9 tall gets heightScale 0.5, putting the hip at 0.375 and the shoulder at 0.725
        // when not sneaking.
        double totalHeight = Math.max(0.7d, entity.getBbHeight());
        double width = Math.max(0.25d, entity.getBbWidth());
        double heightScale = totalHeight / 1.8d;
        double widthScale = width / 0.6d;

        // Sneaking lowers each joint before scaling, for example the hip from 0.75 to 0.62.
        double hipY = (entity.isShiftKeyDown() ? 0.62d : 0.75d) * heightScale;
        double shoulderY = (entity.isShiftKeyDown() ? 1.30d : 1.45d) * heightScale;
        double headY = (entity.isShiftKeyDown() ? 1.50d : 1.62d) * heightScale;
        double eyeY = (entity.isShiftKeyDown() ? 1.72d : 1.78d) * heightScale;

        // Horizontal speed times 4.5, capped at 1: a speed of 0.1 gives 0.45, any speed above
        // about 0.222 gives full swing, and a standing entity gets none.
        double sway = Math.min(1.0d, Math.sqrt(entity.getDeltaMovement().x * entity.getDeltaMovement().x + entity.getDeltaMovement().z * entity.getDeltaMovement().z) * 4.5d);
        double swing = Math.sin(entity.tickCount * 0.55d) * 0.22d * sway;
        // Adding pi puts the legs in opposite phase to the arms, so each leg swings against the
        // arm on its side.
        double legSwing = Math.sin(entity.tickCount * 0.55d + Math.PI) * 0.20d * sway;

        double shoulderOffset = 0.34d * widthScale;
        double handOffset = 0.52d * widthScale;
        double handForward = 0.47d * widthScale;
        double hipOffset = 0.14d * widthScale;
        double footOffset = 0.19d * widthScale;

        // All segments share one GL_LINES batch; line emits two vertices per call, so each call is
        // an independent segment.
        GL11.glBegin(GL11.GL_LINES);

        line(0.0d, hipY, 0.0d, 0.0d, shoulderY, 0.0d); // spine
        line(0.0d, shoulderY, 0.0d, 0.0d, headY, 0.0d); // neck
        line(0.0d, headY, 0.0d, 0.0d, eyeY, 0.0d); // head

        // shoulders
        line(-shoulderOffset, shoulderY, 0.0d, shoulderOffset, shoulderY, 0.0d);

        if (csgoStyle) {
            // arms with elbows
            line(-shoulderOffset, shoulderY, 0.0d, -handOffset, shoulderY - 0.34d * heightScale, swing);
            // Each arm is two segments: shoulder to an elbow 0.34 scaled units lower, then to a
            // hand 0.70 lower whose forward offset is 1.7 times the elbow's; the right side
            // mirrors X and negates the swing.
            line(-handOffset, shoulderY - 0.34d * heightScale, swing, -handForward, shoulderY - 0.70d * heightScale, swing * 1.7d);
            line(shoulderOffset, shoulderY, 0.0d, handOffset, shoulderY - 0.34d * heightScale, -swing);
            line(handOffset, shoulderY - 0.34d * heightScale, -swing, handForward, shoulderY - 0.70d * heightScale, -swing * 1.7d);

            // legs with knees
            line(-hipOffset, hipY, 0.0d, -footOffset, hipY - 0.38d * heightScale, legSwing);
            // The lower leg ends 0.04 scaled units above the feet, its offset 1.4 times the
            // knee's.
            line(-footOffset, hipY - 0.38d * heightScale, legSwing, -footOffset, 0.04d * heightScale, legSwing * 1.4d);
            line(hipOffset, hipY, 0.0d, footOffset, hipY - 0.38d * heightScale, -legSwing);
            line(footOffset, hipY - 0.38d * heightScale, -legSwing, footOffset, 0.04d * heightScale, -legSwing * 1.4d);
        } else {
            // straight arms and legs
            line(-shoulderOffset, shoulderY, 0.0d, -0.43d * widthScale, shoulderY - 0.70d * heightScale, swing);
            line(shoulderOffset, shoulderY, 0.0d, 0.43d * widthScale, shoulderY - 0.70d * heightScale, -swing);
            line(-hipOffset, hipY, 0.0d, -0.18d * widthScale, 0.04d * heightScale, legSwing);
            line(hipOffset, hipY, 0.0d, 0.18d * widthScale, 0.04d * heightScale, -legSwing);
        }

        line(-hipOffset, hipY, 0.0d, hipOffset, hipY, 0.0d); // pelvis span

        if (player) {
            // Only players get this short crossbar just above the head point.
            line(-0.12d * widthScale, headY + 0.08d * heightScale, 0.0d, 0.12d * widthScale, headY + 0.08d * heightScale, 0.0d);
        }

        GL11.glEnd();
    }

    private static void line(double x1, double y1, double z1, double x2, double y2, double z2) {
        GL11.glVertex3d(x1, y1, z1);
        GL11.glVertex3d(x2, y2, z2);
    }

    private static void applyColor(int argb, float alpha) {
        float[] c = ColorHelper.unpackColorToRGBA(argb);
        float a = Math.min(1.0f, c[3] * alpha);
        if (a <= 0.0f) a = alpha;
        GL11.glColor4f(c[0], c[1], c[2], a);
    }
}
