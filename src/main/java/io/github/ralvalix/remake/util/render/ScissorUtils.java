package io.github.ralvalix.remake.util.render;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.lwjgl.opengl.GL11;

/**
 * Nested clipping. Each start clips to its area within the clip already active and remembers the
 * state it replaced; each restoreScissor puts back the state of its start.
 */
public final class ScissorUtils {
    /** The replaced states, newest first: enabled (1 or 0), then the box x, y, width, height. */
    private static final Deque<int[]> SAVED = new ArrayDeque<>();

    /**
     * Clips to the area from (x1, y1) to (x2, y2). With transform, the corners are in the units of
     * the current matrices (as the component drawing them uses them); without, they are window
     * pixels from the top left, as the screens' absolute positions are.
     */
    public static void startScissor(float x1, float y1, float x2, float y2, boolean transform) {
        int[] viewport = new int[4];
        GL11.glGetIntegerv(GL11.GL_VIEWPORT, viewport);
        Matrix4f matrix = transform ? currentMatrix() : null;
        float[] a = toWindow(x1, y1, matrix, viewport);
        float[] b = toWindow(x2, y2, matrix, viewport);
        int left = Math.round(Math.min(a[0], b[0]));
        int bottom = Math.round(Math.min(a[1], b[1]));
        int[] box = {left, bottom, Math.round(Math.max(a[0], b[0])) - left, Math.round(Math.max(a[1], b[1])) - bottom};

        boolean enabled = GL11.glIsEnabled(GL11.GL_SCISSOR_TEST);
        int[] current = new int[4];
        GL11.glGetIntegerv(GL11.GL_SCISSOR_BOX, current);
        SAVED.push(new int[] {enabled ? 1 : 0, current[0], current[1], current[2], current[3]});
        if (enabled) box = intersect(current, box);
        GL11.glEnable(GL11.GL_SCISSOR_TEST);
        GL11.glScissor(box[0], box[1], box[2], box[3]);
    }

    /** Clips to the rectangle at (x, y) of that size, in window pixels from the top left. */
    public static void startScissorRect(float x, float y, float width, float height) {
        startScissor(x, y, x + width, y + height, false);
    }

    /** Puts back the clip the latest start replaced; with no start open it does nothing. */
    public static void restoreScissor() {
        int[] saved = SAVED.poll();
        if (saved == null) return;
        GL11.glScissor(saved[1], saved[2], saved[3], saved[4]);
        if (saved[0] == 1) {
            GL11.glEnable(GL11.GL_SCISSOR_TEST);
        } else {
            GL11.glDisable(GL11.GL_SCISSOR_TEST);
        }
    }

    /** The overlap of two x, y, width, height boxes; empty (zero size) when they do not meet. */
    static int[] intersect(int[] a, int[] b) {
        int left = Math.max(a[0], b[0]);
        int bottom = Math.max(a[1], b[1]);
        int right = Math.min(a[0] + a[2], b[0] + b[2]);
        int top = Math.min(a[1] + a[3], b[1] + b[3]);
        return new int[] {left, bottom, Math.max(0, right - left), Math.max(0, top - bottom)};
    }

    /** Projection times model-view: what takes the drawing units to clip space. */
    private static Matrix4f currentMatrix() {
        float[] projection = new float[16];
        float[] modelView = new float[16];
        GL11.glGetFloatv(GL11.GL_PROJECTION_MATRIX, projection);
        GL11.glGetFloatv(GL11.GL_MODELVIEW_MATRIX, modelView);
        return new Matrix4f().set(projection).mul(new Matrix4f().set(modelView));
    }

    /** GL window coordinates of a point (origin at the bottom left); a null matrix means window pixels. */
    private static float[] toWindow(float x, float y, Matrix4f matrix, int[] viewport) {
        if (matrix == null) return new float[] {viewport[0] + x, viewport[1] + viewport[3] - y};
        Vector3f window = matrix.project(x, y, 0, viewport, new Vector3f());
        return new float[] {window.x, window.y};
    }
}
