/*
 * Wraps OpenGL calls used by older fixed-function style drawing and routes those draws through a
 * small GLSL 1.20 shader that imitates fixed-function output, with or without a texture.
 * captureState and restoreState bracket a pass by recording and reapplying several kinds of state:
 * the program, vertex array, buffer and framebuffer bindings; the viewport and clip control; the
 * texture and sampler bindings for units 0 to 7; and the blend, depth, cull and scissor settings.
 * The shader program is built lazily on the first begin call and kept in static fields. A world
 * pass also pushes attributes and both matrices and loads the camera matrices, so it must be
 * closed with endWorldCompatibilityPass, passing the returned state.
 */
package io.github.ralvalix.remake.util.render;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

import net.minecraft.client.renderer.state.level.CameraRenderState;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL14;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL33;
import org.lwjgl.opengl.GL45;
import org.lwjgl.system.MemoryStack;

public final class LegacyRenderSystem {

    /**
     * 0 means the program has not been built, and beginCompatibilityPass creates it on demand and
     * reuses it afterwards.
     */
    private static int compatibilityProgram;
    /**
     * Holds the location of the textureEnabled uniform, or -1 until the program exists.
     */
    private static int textureEnabledUniform = -1;

    private LegacyRenderSystem() {
    }

    public static void enableBlend() {
        GL11.glEnable(GL11.GL_BLEND);
    }

    public static void disableBlend() {
        GL11.glDisable(GL11.GL_BLEND);
    }

    public static void enableDepthTest() {
        GL11.glEnable(GL11.GL_DEPTH_TEST);
    }

    public static void disableDepthTest() {
        GL11.glDisable(GL11.GL_DEPTH_TEST);
    }

    public static void depthMask(final boolean depthMask) {
        GL11.glDepthMask(depthMask);
    }

    public static void viewport(final int x, final int y, final int width, final int height) {
        GL11.glViewport(x, y, width, height);
    }

    public static void clear(final int mask, final boolean checkError) {
        GL11.glClear(mask);
    }

    /**
     * This also tells the compatibility shader to sample, but only while that shader is the bound
     * program.
     */
    public static void enableTexture() {
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        setTextureEnabled(true);
    }

    public static void disableTexture() {
        GL11.glDisable(GL11.GL_TEXTURE_2D);
        setTextureEnabled(false);
    }

    public static void enableCull() {
        GL11.glEnable(GL11.GL_CULL_FACE);
    }

    public static void enableLighting() {
        GL11.glEnable(GL11.GL_LIGHTING);
    }

    public static void disableLighting() {
        GL11.glDisable(GL11.GL_LIGHTING);
    }

    public static void enableColorMaterial() {
        GL11.glEnable(GL11.GL_COLOR_MATERIAL);
    }

    public static void enableAlphaTest() {
    }

    public static void disableAlphaTest() {
    }

    public static void alphaFunc(final int func, final float ref) {
    }

    public static void pushMatrix() {
        GL11.glPushMatrix();
    }

    public static void popMatrix() {
        GL11.glPopMatrix();
    }

    public static void matrixMode(final int mode) {
        GL11.glMatrixMode(mode);
    }

    public static void loadIdentity() {
        GL11.glLoadIdentity();
    }

    public static void translatef(final float x, final float y, final float z) {
        GL11.glTranslatef(x, y, z);
    }

    public static void scalef(final float x, final float y, final float z) {
        GL11.glScalef(x, y, z);
    }

    public static void ortho(final double left, final double right, final double bottom, final double top, final double zNear, final double zFar) {
        GL11.glOrtho(left, right, bottom, top, zNear, zFar);
    }

    public static void shadeModel(final int mode) {
        GL11.glShadeModel(mode);
    }

    public static void color4f(final float red, final float green, final float blue, final float alpha) {
        GL11.glColor4f(red, green, blue, alpha);
    }

    public static void glMultiTexCoord2f(final int target, final float s, final float t) {
        GL13.glMultiTexCoord2f(target, s, t);
    }

    public static void blendFuncSeparate(final int srcRgb, final int dstRgb, final int srcAlpha, final int dstAlpha) {
        GL14.glBlendFuncSeparate(srcRgb, dstRgb, srcAlpha, dstAlpha);
    }

    /**
     * JOML writes the matrix as 16 floats in column-major order, which is what glMultMatrixf
     * expects, and the stack buffer is freed when the block ends.
     */
    public static void multMatrix(final Matrix4f matrix) {
        try (MemoryStack stack = MemoryStack.stackPush()) {
            final FloatBuffer buffer = stack.mallocFloat(16);
            matrix.get(buffer);
            GL11.glMultMatrixf(buffer);
        }
    }

    /**
     * If createProgram throws, compatibilityProgram stays 0 and the next call tries again.
     */
    public static void beginCompatibilityPass() {
        if (compatibilityProgram == 0) {
            compatibilityProgram = createProgram();
            textureEnabledUniform = GL20.glGetUniformLocation(compatibilityProgram, "textureEnabled");
        }

        GL20.glUseProgram(compatibilityProgram);
        // This forces the OpenGL default clip control (lower-left origin, depth from -1 to 1) for
        // the pass, and restoreState brings back the earlier setting.
        GL45.glClipControl(GL20.GL_LOWER_LEFT, GL45.GL_NEGATIVE_ONE_TO_ONE);
        GL30.glBindVertexArray(0);
        // With no sampler object on unit 0, the bound texture's own filtering and wrap parameters
        // apply.
        GL33.glBindSampler(0, 0);
        GL20.glUniform1i(GL20.glGetUniformLocation(compatibilityProgram, "textureSampler"), 0);
        // Each pass starts with texturing on, and disableTexture can switch it off within the
        // pass.
        setTextureEnabled(true);
    }

    /**
     * This only unbinds the program, and restoreState handles every other piece of state.
     */
    public static void endCompatibilityPass() {
        GL20.glUseProgram(0);
    }

    /**
     * The steps run in a fixed order: snapshot, push attributes, push projection, push modelview,
     * load the camera matrices, then begin the shader pass. Each push sets a flag, so on failure
     * the catch undoes only the pushes that happened, in reverse order, then restores the snapshot
     * and rethrows.
     */
    public static WorldPassState beginWorldCompatibilityPass(final CameraRenderState cameraRenderState) {
        if (cameraRenderState == null || cameraRenderState.projectionMatrix == null || cameraRenderState.viewRotationMatrix == null) {
            throw new IllegalStateException("Minecraft camera matrices are not initialized for the Jello world pass");
        }

        final StateSnapshot previous = captureState();
        // The matrix mode is not part of StateSnapshot, so it is saved separately and carried in
        // WorldPassState.
        final int previousMatrixMode = GL11.glGetInteger(GL11.GL_MATRIX_MODE);
        boolean pushedAttributes = false;
        boolean pushedProjection = false;
        boolean pushedModelView = false;

        try {
            GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
            pushedAttributes = true;
            GL30.glBindVertexArray(0);

            GL11.glMatrixMode(GL11.GL_PROJECTION);
            GL11.glPushMatrix();
            pushedProjection = true;

            GL11.glMatrixMode(GL11.GL_MODELVIEW);
            GL11.glPushMatrix();
            pushedModelView = true;

            applyWorldMatrices(cameraRenderState);
            beginCompatibilityPass();
            return new WorldPassState(previous, previousMatrixMode);
        } catch (final RuntimeException | Error e) {
            if (pushedModelView) {
                GL11.glMatrixMode(GL11.GL_MODELVIEW);
                GL11.glPopMatrix();
            }
            if (pushedProjection) {
                GL11.glMatrixMode(GL11.GL_PROJECTION);
                GL11.glPopMatrix();
            }
            GL11.glMatrixMode(previousMatrixMode);
            if (pushedAttributes) {
                GL11.glPopAttrib();
            }
            restoreState(previous);
            throw e;
        }
    }

    /**
     * Each matrix is set to identity and then multiplied, so projection ends up equal to
     * projectionMatrix and modelview equal to viewRotationMatrix, with modelview left selected.
     * The null check throws before any GL call is made.
     */
    public static void applyWorldMatrices(final CameraRenderState cameraRenderState) {
        if (cameraRenderState == null || cameraRenderState.projectionMatrix == null || cameraRenderState.viewRotationMatrix == null) {
            throw new IllegalStateException("Minecraft camera matrices are not initialized for the Jello world pass");
        }

        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glLoadIdentity();
        multMatrix(cameraRenderState.projectionMatrix);
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glLoadIdentity();
        multMatrix(cameraRenderState.viewRotationMatrix);
    }

    /**
     * A null state, such as when begin threw and returned nothing, does nothing here. The finally
     * block pops the attributes and restores the snapshot even if a matrix pop throws, matching
     * the single attribute push in begin.
     */
    public static void endWorldCompatibilityPass(final WorldPassState worldPassState) {
        if (worldPassState == null) {
            return;
        }

        try {
            endCompatibilityPass();
            GL11.glMatrixMode(GL11.GL_MODELVIEW);
            GL11.glPopMatrix();
            GL11.glMatrixMode(GL11.GL_PROJECTION);
            GL11.glPopMatrix();
            GL11.glMatrixMode(worldPassState.matrixMode());
        } finally {
            GL11.glPopAttrib();
            restoreState(worldPassState.glState());
        }
    }

    /**
     * Every value is read with glGet at call time, and the texture and sampler arrays are new on
     * each call, so later captures never change an earlier snapshot.
     */
    public static StateSnapshot captureState() {
        final int activeTexture = GL11.glGetInteger(GL13.GL_ACTIVE_TEXTURE);
        final int[] viewport = new int[4];
        try (MemoryStack stack = MemoryStack.stackPush()) {
            final IntBuffer viewportBuffer = stack.mallocInt(4);
            GL11.glGetIntegerv(GL11.GL_VIEWPORT, viewportBuffer);
            viewportBuffer.get(viewport);
        }

        final int[] textures = new int[8];
        final int[] samplers = new int[8];
        // Covers units 0–7. Both bindings are read for the active unit (the sampler binding is not
        // an indexed query), so the original unit is selected again afterwards.
        for (int unit = 0; unit < textures.length; unit++) {
            GL13.glActiveTexture(GL13.GL_TEXTURE0 + unit);
            textures[unit] = GL11.glGetInteger(GL11.GL_TEXTURE_BINDING_2D);
            samplers[unit] = GL11.glGetInteger(GL33.GL_SAMPLER_BINDING);
        }
        GL13.glActiveTexture(activeTexture);

        // The arguments are positional ints and booleans, so their order must match the record
        // components, and a swap would still compile.
        return new StateSnapshot(
                GL11.glGetInteger(GL20.GL_CURRENT_PROGRAM),
                GL11.glGetInteger(GL30.GL_VERTEX_ARRAY_BINDING),
                GL11.glGetInteger(GL15.GL_ARRAY_BUFFER_BINDING),
                GL11.glGetInteger(GL15.GL_ELEMENT_ARRAY_BUFFER_BINDING),
                GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING),
                GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING),
                viewport[0],
                viewport[1],
                viewport[2],
                viewport[3],
                GL11.glGetInteger(GL45.GL_CLIP_ORIGIN),
                GL11.glGetInteger(GL45.GL_CLIP_DEPTH_MODE),
                activeTexture,
                textures,
                samplers,
                GL11.glIsEnabled(GL11.GL_BLEND),
                GL11.glIsEnabled(GL11.GL_DEPTH_TEST),
                GL11.glIsEnabled(GL11.GL_CULL_FACE),
                GL11.glIsEnabled(GL11.GL_SCISSOR_TEST),
                GL11.glGetInteger(GL14.GL_BLEND_SRC_RGB),
                GL11.glGetInteger(GL14.GL_BLEND_DST_RGB),
                GL11.glGetInteger(GL14.GL_BLEND_SRC_ALPHA),
                GL11.glGetInteger(GL14.GL_BLEND_DST_ALPHA));
    }

    /**
     * The element array buffer binding belongs to the vertex array, so it is set after the vertex
     * array is bound, because binding it earlier would attach it to the wrong one.
     */
    public static void restoreState(final StateSnapshot state) {
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, state.drawFramebuffer());
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, state.readFramebuffer());
        GL11.glViewport(state.viewportX(), state.viewportY(), state.viewportWidth(), state.viewportHeight());
        GL45.glClipControl(state.clipOrigin(), state.clipDepthMode());
        GL20.glUseProgram(state.program());
        GL30.glBindVertexArray(state.vertexArray());
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, state.arrayBuffer());
        GL15.glBindBuffer(GL15.GL_ELEMENT_ARRAY_BUFFER, state.elementArrayBuffer());

        // Each unit is selected to rebind its 2D texture, glBindSampler takes the unit index
        // directly, and the saved active unit is selected last.
        for (int unit = 0; unit < state.textures().length; unit++) {
            GL13.glActiveTexture(GL13.GL_TEXTURE0 + unit);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, state.textures()[unit]);
            GL33.glBindSampler(unit, state.samplers()[unit]);
        }
        GL13.glActiveTexture(state.activeTexture());

        setEnabled(GL11.GL_BLEND, state.blend());
        setEnabled(GL11.GL_DEPTH_TEST, state.depth());
        setEnabled(GL11.GL_CULL_FACE, state.cull());
        setEnabled(GL11.GL_SCISSOR_TEST, state.scissor());
        GL14.glBlendFuncSeparate(state.blendSrcRgb(), state.blendDstRgb(), state.blendSrcAlpha(), state.blendDstAlpha());
    }

    private static void setEnabled(final int capability, final boolean enabled) {
        if (enabled) {
            GL11.glEnable(capability);
        } else {
            GL11.glDisable(capability);
        }
    }

    /**
     * glUniform writes to whichever program is bound, so the uniform is set only while the
     * compatibility program is current. Outside a pass, enableTexture and disableTexture change
     * only fixed-function state.
     */
    private static void setTextureEnabled(final boolean enabled) {
        if (compatibilityProgram == 0 || GL20.glGetInteger(GL20.GL_CURRENT_PROGRAM) != compatibilityProgram) {
            return;
        }
        GL20.glUniform1i(textureEnabledUniform, enabled ? 1 : 0);
    }

    /**
     * The vertex shader passes on the fixed-function transform, the vertex color and texture
     * coordinate 0. The fragment shader multiplies the vertex color by the sampled texel, or by
     * white when textureEnabled is 0, so a half-transparent red vertex with texturing off stays
     * half-transparent red.
     */
    private static int createProgram() {
        final String vertex = """
                #version 120
                varying vec4 vertexColor;
                void main() {
                    gl_Position = gl_ModelViewProjectionMatrix * gl_Vertex;
                    vertexColor = gl_Color;
                    gl_TexCoord[0] = gl_TextureMatrix[0] * gl_MultiTexCoord0;
                }
                """;
        final String fragment = """
                #version 120
                uniform sampler2D textureSampler;
                uniform int textureEnabled;
                varying vec4 vertexColor;
                void main() {
                    vec4 sampled = textureEnabled != 0
                            ? texture2D(textureSampler, gl_TexCoord[0].xy)
                            : vec4(1.0);
                    gl_FragColor = sampled * vertexColor;
                }
                """;
        // If the fragment shader fails to compile, the vertex shader that was already compiled is
        // deleted before the error is rethrown.
        final int vertexShader = compileShader(GL20.GL_VERTEX_SHADER, vertex);
        final int fragmentShader;
        try {
            fragmentShader = compileShader(GL20.GL_FRAGMENT_SHADER, fragment);
        } catch (IllegalStateException e) {
            GL20.glDeleteShader(vertexShader);
            throw e;
        }
        final int program = GL20.glCreateProgram();
        GL20.glAttachShader(program, vertexShader);
        GL20.glAttachShader(program, fragmentShader);
        GL20.glLinkProgram(program);
        if (GL20.glGetProgrami(program, GL20.GL_LINK_STATUS) == GL11.GL_FALSE) {
            // The log is read before the delete because it belongs to the program object.
            final String log = GL20.glGetProgramInfoLog(program);
            // The next pass tries again, so nothing of this attempt is kept.
            GL20.glDeleteProgram(program);
            GL20.glDeleteShader(vertexShader);
            GL20.glDeleteShader(fragmentShader);
            throw new IllegalStateException("Could not link Jello compatibility shader: " + log);
        }
        // Because the shaders are still attached, deleting them only flags them, and they stay
        // alive for as long as the linked program does.
        GL20.glDeleteShader(vertexShader);
        GL20.glDeleteShader(fragmentShader);
        return program;
    }

    /**
     * Returns the shader handle, or deletes the shader and throws IllegalStateException with the
     * compiler log, which createProgram relies on for cleanup.
     */
    private static int compileShader(final int type, final String source) {
        final int shader = GL20.glCreateShader(type);
        GL20.glShaderSource(shader, source);
        GL20.glCompileShader(shader);
        if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == GL11.GL_FALSE) {
            final String log = GL20.glGetShaderInfoLog(shader);
            GL20.glDeleteShader(shader);
            throw new IllegalStateException("Could not compile Jello compatibility shader: " + log);
        }
        return shader;
    }

    /**
     * Filled by captureState and consumed by restoreState, and the textures and samplers arrays
     * each hold one entry per unit, counting from GL_TEXTURE0.
     */
    public record StateSnapshot(
            int program,
            int vertexArray,
            int arrayBuffer,
            int elementArrayBuffer,
            int drawFramebuffer,
            int readFramebuffer,
            int viewportX,
            int viewportY,
            int viewportWidth,
            int viewportHeight,
            int clipOrigin,
            int clipDepthMode,
            int activeTexture,
            int[] textures,
            int[] samplers,
            boolean blend,
            boolean depth,
            boolean cull,
            boolean scissor,
            int blendSrcRgb,
            int blendDstRgb,
            int blendSrcAlpha,
            int blendDstAlpha) {
    }

    /**
     * Returned by beginWorldCompatibilityPass and handed back to endWorldCompatibilityPass, where
     * matrixMode is the mode that was selected before the pass.
     */
    public record WorldPassState(StateSnapshot glState, int matrixMode) {
    }
}
