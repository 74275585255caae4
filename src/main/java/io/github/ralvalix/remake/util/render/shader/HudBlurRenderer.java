/*
 * Blurs whatever is already drawn in the current viewport and lays the result back down for HUD
 * surfaces. Each frame the caller runs beginFrame, then registerBlurArea for each visible surface,
 * then renderFinalBlur under its own scissor. The first renderFinalBlur of a frame copies the
 * viewport into sourceTexture and blurs it horizontally into horizontalTexture, then vertically
 * into verticalTexture. Later calls in the same frame only redraw verticalTexture. All GL handles
 * and flags are static and shared, are created lazily, and are rebuilt when the viewport size
 * changes. Any failure sets a sticky flag and releases everything through close.
 */
package io.github.ralvalix.remake.util.render.shader;

import io.github.ralvalix.remake.Client;
import io.github.ralvalix.remake.util.render.LegacyRenderSystem;

import java.nio.ByteBuffer;
import java.nio.IntBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL20;
import org.lwjgl.opengl.GL30;
import org.lwjgl.opengl.GL33;

/**
 * Draws one shared blurred copy of the HUD framebuffer.
 *
 * <p>The current viewport is copied once per frame, blurred horizontally and
 * vertically with a triangular kernel, and then blitted back over the whole
 * framebuffer so that the caller's scissor decides where it is visible.</p>
 */
public final class HudBlurRenderer {
    /**
     * Sets the falloff of the triangular kernel: a tap at offset 7 gets weight 1 - 7/35 = 0.8, and
     * the taps at ±35 get weight 0. The shader loop bounds are fixed at ±35 in the source text, so
     * changing this value alone changes the weights but not the number of taps.
     */
    private static final float BLUR_RADIUS = 35.0F;
    /**
     * Texture coordinate (0,0) is paired with vertex (-1,-1) in drawFullscreenQuad, so the
     * bottom-left texel lands on the bottom-left of the target and no flip is needed.
     */
    private static final String VERTEX_SHADER = """
            #version 120
            varying vec2 texCoord;

            void main() {
                // The quad is supplied in clip space. Keeping the shader independent
                // from the HUD's logical projection makes the final blit cover the
                // complete framebuffer while the caller's scissor limits visibility.
                gl_Position = gl_Vertex;
                texCoord = gl_MultiTexCoord0.st;
            }
            """;
    /**
     * Samples 71 taps from -35 to +35. With radius 35 the weights add up to 71 - 2·(1+…+35)/35 =
     * 71 - 36 = 35, and dividing by weightSum normalises the result. blurDirection times texelSize
     * turns each step into one pixel along a single axis.
     */
    private static final String BLUR_FRAGMENT_SHADER = """
            #version 120
            uniform sampler2D sourceTexture;
            uniform vec2 texelSize;
            uniform vec2 blurDirection;
            uniform float radius;

            varying vec2 texCoord;

            void main() {
                vec4 color = vec4(0.0);
                float weightSum = 0.0;

                // This is the same normalized triangular kernel used by the old
                // Minecraft blur pass. The fixed bounds keep GLSL 1.20 compilers
                // happy while the configured SigmaRemapped radius remains explicit.
                for (float offset = -35.0; offset <= 35.0; offset += 1.0) {
                    float weight = 1.0 - abs(offset) / radius;
                    color += texture2D(
                            sourceTexture,
                            texCoord + blurDirection * offset * texelSize
                    ) * weight;
                    weightSum += weight;
                }

                gl_FragColor = color / weightSum;
            }
            """;
    /**
     * Copies each texel unchanged; blending is off during compositing, so the blurred pixels
     * replace what is under them.
     */
    private static final String BLIT_FRAGMENT_SHADER = """
            #version 120
            uniform sampler2D sourceTexture;
            varying vec2 texCoord;

            void main() {
                gl_FragColor = texture2D(sourceTexture, texCoord);
            }
            """;

    /**
     * A handle of 0 means the program has not been built; ensureResources tests for 0 to decide
     * whether to compile it.
     */
    private static int blurProgram;
    /**
     * These uniform locations belong to the current blurProgram and are queried again whenever
     * that program is rebuilt.
     */
    private static int blurSourceTextureUniform;
    private static int blurTexelSizeUniform;
    private static int blurDirectionUniform;
    private static int blurRadiusUniform;
    private static int blitProgram;
    private static int blitSourceTextureUniform;
    /**
     * sourceTexture receives the raw copy; horizontalTexture is drawn through
     * horizontalFramebuffer; verticalTexture is drawn through verticalFramebuffer and holds the
     * final image that compositing samples.
     */
    private static int sourceTexture;
    private static int horizontalTexture;
    private static int verticalTexture;
    private static int horizontalFramebuffer;
    private static int verticalFramebuffer;
    /**
     * Size shared by all three textures. It is reset to 0 by deleteTargets, so the next
     * ensureResources call always reallocates.
     */
    private static int targetWidth;
    private static int targetHeight;
    /**
     * Gates renderFinalBlur, so no GL work happens in a frame where no surface asked for blur.
     */
    private static boolean blurAreaRegistered;
    /**
     * True once verticalTexture holds this frame's blur, so repeated renderFinalBlur calls in one
     * frame only composite and do not capture again.
     */
    private static boolean framePrepared;
    /**
     * Once set, nothing in this class clears it, so blur stays off after the first failure.
     */
    private static boolean unavailable;

    private HudBlurRenderer() {
    }

    /** Starts the registration window for the currently visible HUD surfaces. */
    public static void beginFrame() {
        // Must run before each frame's registrations; otherwise framePrepared stays true and the
        // previous frame's blurred image would be drawn again.
        blurAreaRegistered = false;
        framePrepared = false;
    }

    /**
     * Records that a non-empty region should receive the blurred backdrop this frame.
     *
     * <p>The rectangle coordinates are ignored; only whether any area was
     * registered matters, since the whole viewport is blurred once.</p>
     */
    public static void registerBlurArea(int x, int y, int width, int height) {
        // Empty or inverted rectangles such as (10, 10, 0, 20) register nothing.
        if (width > 0 && height > 0) {
            blurAreaRegistered = true;
        }
    }

    /**
     * Draws the blurred frame, preparing it first if needed.
     *
     * <p>The active scissor of the caller limits where the blur becomes visible.
     * Any runtime failure disables the blur for the rest of the session.</p>
     */
    public static void renderFinalBlur() {
        if (unavailable || !blurAreaRegistered) {
            return;
        }

        try {
            // prepareFrameBlur returns without setting framePrepared when the viewport is empty,
            // hence the second check before compositing.
            if (!framePrepared) {
                prepareFrameBlur();
            }
            if (framePrepared) {
                compositeBlurredFrame();
            }
        } catch (RuntimeException exception) {
            // Incomplete framebuffers and shader compile or link errors arrive here as
            // IllegalStateException. close then frees the GL objects, and unavailable keeps them
            // from being rebuilt.
            unavailable = true;
            Client.LOGGER.error("Failed to render the SigmaRemapped-style HUD blur", exception);
            close();
        }
    }

    private static void prepareFrameBlur() {
        // The captured viewport is used both as the copy rectangle and as the value put back at
        // the end.
        Viewport viewport = captureViewport();
        if (viewport.width() <= 0 || viewport.height() <= 0) {
            return;
        }

        // The passes rebind framebuffers, the viewport, the program and textures; everything they
        // change is saved here and restored in the finally block.
        int previousDrawFramebuffer = GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING);
        int previousReadFramebuffer = GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING);
        int previousReadBuffer = GL11.glGetInteger(GL11.GL_READ_BUFFER);
        int previousMatrixMode = GL11.glGetInteger(GL11.GL_MATRIX_MODE);
        boolean texture2dEnabled = GL11.glIsEnabled(GL11.GL_TEXTURE_2D);
        LegacyRenderSystem.StateSnapshot previousState = LegacyRenderSystem.captureState();
        ScissorState previousScissor = ScissorState.capture();

        try {
            ensureResources(viewport.width(), viewport.height());
            // The caller's scissor would clip the blur passes, leaving parts of the targets stale,
            // so it is turned off for preparation and restored afterwards.
            previousScissor.disable();
            GL11.glDisable(GL11.GL_BLEND);
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            GL11.glDisable(GL11.GL_CULL_FACE);
            // The targets are exactly viewport-sized and start at 0,0, unlike the caller's
            // viewport, which may have an offset.
            GL11.glViewport(0, 0, viewport.width(), viewport.height());
            // The source is whatever framebuffer the caller had bound for reading, not necessarily
            // the one being drawn to.
            copyPresentedFramebuffer(previousReadFramebuffer, viewport);
            // The blur is separable: direction (1,0) blurs rows from the copy, then (0,1) blurs
            // columns of that result.
            renderBlurPass(sourceTexture, horizontalFramebuffer, 1.0F, 0.0F);
            renderBlurPass(horizontalTexture, verticalFramebuffer, 0.0F, 1.0F);
            // Only reached if both passes finish; an exception leaves it false.
            framePrepared = true;
        } finally {
            // Runs before the exception reaches renderFinalBlur's catch, so the caller's GL state
            // is restored even when blurring fails.
            restoreFramebuffers(previousDrawFramebuffer, previousReadFramebuffer);
            GL11.glViewport(viewport.x(), viewport.y(), viewport.width(), viewport.height());
            GL11.glReadBuffer(previousReadBuffer);
            GL11.glMatrixMode(previousMatrixMode);
            previousScissor.restore();
            LegacyRenderSystem.restoreState(previousState);
            if (texture2dEnabled) {
                GL11.glEnable(GL11.GL_TEXTURE_2D);
            } else {
                GL11.glDisable(GL11.GL_TEXTURE_2D);
            }
        }
    }

    /**
     * Copies the viewport area of the currently bound read framebuffer into the
     * source texture, reading the back buffer for the default framebuffer and the
     * first color attachment otherwise.
     */
    private static void copyPresentedFramebuffer(int readFramebuffer, Viewport viewport) {
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, readFramebuffer);
        // The default framebuffer is read from its back buffer; a framebuffer object is read from
        // its first color attachment.
        GL11.glReadBuffer(readFramebuffer == 0 ? GL11.GL_BACK : GL30.GL_COLOR_ATTACHMENT0);
        requireFramebufferComplete(GL30.GL_READ_FRAMEBUFFER, "HUD blur source capture");
        GL13.glActiveTexture(GL13.GL_TEXTURE0);
        // Unbinding any sampler object on unit 0 lets the texture's own linear filtering and edge
        // clamping apply.
        GL33.glBindSampler(0, 0);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, sourceTexture);
        // Copies the viewport rectangle to texel (0,0). ensureResources sized the texture to the
        // same width and height, so the copy fills it exactly.
        GL11.glCopyTexSubImage2D(
                GL11.GL_TEXTURE_2D,
                0,
                0,
                0,
                viewport.x(),
                viewport.y(),
                viewport.width(),
                viewport.height()
        );
    }

    /**
     * Draws one directional blur pass from inputTexture into the target attached to
     * outputFramebuffer. Binding GL_FRAMEBUFFER also changes the read binding, which the finally
     * block in prepareFrameBlur puts back.
     */
    private static void renderBlurPass(
            int inputTexture,
            int outputFramebuffer,
            float directionX,
            float directionY
    ) {
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, outputFramebuffer);
        GL11.glDrawBuffer(GL30.GL_COLOR_ATTACHMENT0);
        requireFramebufferComplete(GL30.GL_DRAW_FRAMEBUFFER, "HUD blur pass");
        GL11.glViewport(0, 0, targetWidth, targetHeight);
        GL20.glUseProgram(blurProgram);
        GL20.glUniform1i(blurSourceTextureUniform, 0);
        // Converts one pixel to texture units: at a width of 1920, a step is 1/1920, so offset 35
        // reaches 35 pixels away.
        GL20.glUniform2f(blurTexelSizeUniform, 1.0F / targetWidth, 1.0F / targetHeight);
        GL20.glUniform2f(blurDirectionUniform, directionX, directionY);
        GL20.glUniform1f(blurRadiusUniform, BLUR_RADIUS);
        GL13.glActiveTexture(GL13.GL_TEXTURE0);
        GL33.glBindSampler(0, 0);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, inputTexture);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
        drawFullscreenQuad();
    }

    /**
     * Draws into the caller's draw framebuffer with the caller's viewport and scissor left in
     * place. The quad therefore covers the viewport and only the scissored part changes.
     */
    private static void compositeBlurredFrame() {
        int previousDrawFramebuffer = GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING);
        int previousReadFramebuffer = GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING);
        LegacyRenderSystem.StateSnapshot previousState = LegacyRenderSystem.captureState();
        boolean texture2dEnabled = GL11.glIsEnabled(GL11.GL_TEXTURE_2D);
        try {
            // Binding GL_FRAMEBUFFER also rebinds reading to the draw framebuffer; the saved read
            // binding is restored in the finally block.
            GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, previousDrawFramebuffer);
            requireFramebufferComplete(GL30.GL_DRAW_FRAMEBUFFER, "HUD blur composite");
            GL11.glDisable(GL11.GL_BLEND);
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            GL11.glDisable(GL11.GL_CULL_FACE);
            GL20.glUseProgram(blitProgram);
            GL20.glUniform1i(blitSourceTextureUniform, 0);
            GL13.glActiveTexture(GL13.GL_TEXTURE0);
            GL33.glBindSampler(0, 0);
            GL11.glBindTexture(GL11.GL_TEXTURE_2D, verticalTexture);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            drawFullscreenQuad();
        } finally {
            restoreFramebuffers(previousDrawFramebuffer, previousReadFramebuffer);
            LegacyRenderSystem.restoreState(previousState);
            if (texture2dEnabled) {
                GL11.glEnable(GL11.GL_TEXTURE_2D);
            } else {
                GL11.glDisable(GL11.GL_TEXTURE_2D);
            }
        }
    }

    /**
     * Builds the programs once and the render targets whenever the requested size differs from the
     * current one.
     */
    private static void ensureResources(int width, int height) {
        if (blurProgram == 0) {
            blurProgram = createProgram(BLUR_FRAGMENT_SHADER, "HUD blur");
            blurSourceTextureUniform = GL20.glGetUniformLocation(blurProgram, "sourceTexture");
            blurTexelSizeUniform = GL20.glGetUniformLocation(blurProgram, "texelSize");
            blurDirectionUniform = GL20.glGetUniformLocation(blurProgram, "blurDirection");
            blurRadiusUniform = GL20.glGetUniformLocation(blurProgram, "radius");
        }
        if (blitProgram == 0) {
            blitProgram = createProgram(BLIT_FRAGMENT_SHADER, "HUD blur composite");
            blitSourceTextureUniform = GL20.glGetUniformLocation(blitProgram, "sourceTexture");
        }
        // All three textures and both framebuffers must exist at the current size to skip
        // rebuilding; after a partial failure some handles are 0 and everything is recreated.
        if (width == targetWidth && height == targetHeight && sourceTexture != 0 && horizontalFramebuffer != 0 && verticalFramebuffer != 0) {
            return;
        }
        // A resize, for example from 1280x720 to 1920x1080, discards all targets and allocates new
        // ones at the new size.
        deleteTargets();
        sourceTexture = createTexture(width, height);
        horizontalTexture = createTexture(width, height);
        verticalTexture = createTexture(width, height);
        horizontalFramebuffer = createFramebuffer(horizontalTexture);
        verticalFramebuffer = createFramebuffer(verticalTexture);
        targetWidth = width;
        targetHeight = height;
    }

    /**
     * Clamping to the edge makes taps that fall past the border repeat the edge pixel. The null
     * data pointer allocates storage without filling it; the copy or a blur pass overwrites it
     * before it is sampled.
     */
    private static int createTexture(int width, int height) {
        int texture = GL11.glGenTextures();
        GL13.glActiveTexture(GL13.GL_TEXTURE0);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexImage2D(
                GL11.GL_TEXTURE_2D,
                0,
                GL11.GL_RGBA8,
                width,
                height,
                0,
                GL11.GL_RGBA,
                GL11.GL_UNSIGNED_BYTE,
                (ByteBuffer) null
        );
        return texture;
    }

    /**
     * Leaves the new framebuffer bound; prepareFrameBlur's finally block restores the caller's
     * bindings.
     */
    private static int createFramebuffer(int texture) {
        int framebuffer = GL30.glGenFramebuffers();
        GL30.glBindFramebuffer(GL30.GL_FRAMEBUFFER, framebuffer);
        GL30.glFramebufferTexture2D(
                GL30.GL_FRAMEBUFFER,
                GL30.GL_COLOR_ATTACHMENT0,
                GL11.GL_TEXTURE_2D,
                texture,
                0
        );
        GL11.glDrawBuffer(GL30.GL_COLOR_ATTACHMENT0);
        int status = GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);
        if (status != GL30.GL_FRAMEBUFFER_COMPLETE) {
            // Only the framebuffer is deleted here; its texture stays in the static fields until
            // deleteTargets or close frees it.
            GL30.glDeleteFramebuffers(framebuffer);
            throw new IllegalStateException("HUD blur framebuffer is incomplete: 0x" + Integer.toHexString(status));
        }
        return framebuffer;
    }

    /**
     * Deletes the framebuffers before the textures attached to them. Zeroing every handle and the
     * size makes the next ensureResources rebuild everything.
     */
    private static void deleteTargets() {
        if (horizontalFramebuffer != 0) {
            GL30.glDeleteFramebuffers(horizontalFramebuffer);
            horizontalFramebuffer = 0;
        }
        if (verticalFramebuffer != 0) {
            GL30.glDeleteFramebuffers(verticalFramebuffer);
            verticalFramebuffer = 0;
        }
        deleteTexture(sourceTexture);
        deleteTexture(horizontalTexture);
        deleteTexture(verticalTexture);
        sourceTexture = 0;
        horizontalTexture = 0;
        verticalTexture = 0;
        targetWidth = 0;
        targetHeight = 0;
    }

    private static void deleteTexture(int texture) {
        if (texture != 0) {
            GL11.glDeleteTextures(texture);
        }
    }

    /**
     * Loads identity projection and modelview matrices so the clip-space corners reach the vertex
     * shader unchanged. It pushes and pops both matrices and restores the previous matrix mode, so
     * the caller's transforms survive.
     */
    private static void drawFullscreenQuad() {
        int previousMatrixMode = GL11.glGetInteger(GL11.GL_MATRIX_MODE);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPushMatrix();
        GL11.glLoadIdentity();

        GL11.glBegin(GL11.GL_QUADS);
        GL11.glTexCoord2f(0.0F, 0.0F);
        GL11.glVertex2f(-1.0F, -1.0F);
        GL11.glTexCoord2f(1.0F, 0.0F);
        GL11.glVertex2f(1.0F, -1.0F);
        GL11.glTexCoord2f(1.0F, 1.0F);
        GL11.glVertex2f(1.0F, 1.0F);
        GL11.glTexCoord2f(0.0F, 1.0F);
        GL11.glVertex2f(-1.0F, 1.0F);
        GL11.glEnd();

        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPopMatrix();
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPopMatrix();
        GL11.glMatrixMode(previousMatrixMode);
    }

    /**
     * GL_VIEWPORT is returned as x, y, width, height, in that order.
     */
    private static Viewport captureViewport() {
        IntBuffer viewport = BufferUtils.createIntBuffer(4);
        GL11.glGetIntegerv(GL11.GL_VIEWPORT, viewport);
        return new Viewport(viewport.get(0), viewport.get(1), viewport.get(2), viewport.get(3));
    }

    private static void restoreFramebuffers(int drawFramebuffer, int readFramebuffer) {
        GL30.glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, drawFramebuffer);
        GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, readFramebuffer);
    }

    private static void requireFramebufferComplete(int target, String stage) {
        int status = GL30.glCheckFramebufferStatus(target);
        if (status != GL30.GL_FRAMEBUFFER_COMPLETE) {
            throw new IllegalStateException(stage + " framebuffer is incomplete: 0x" + Integer.toHexString(status));
        }
    }

    /**
     * The shaders are deleted right after linking; the linked program no longer needs them. Both
     * programs share VERTEX_SHADER.
     */
    private static int createProgram(String fragmentSource, String name) {
        int vertexShader = compileShader(GL20.GL_VERTEX_SHADER, VERTEX_SHADER, name + " vertex");
        int fragmentShader = compileShader(GL20.GL_FRAGMENT_SHADER, fragmentSource, name + " fragment");
        int program = GL20.glCreateProgram();
        GL20.glAttachShader(program, vertexShader);
        GL20.glAttachShader(program, fragmentShader);
        GL20.glLinkProgram(program);
        GL20.glDeleteShader(vertexShader);
        GL20.glDeleteShader(fragmentShader);
        // A failed link deletes the program and reports its info log, so no half-built handle is
        // stored.
        if (GL20.glGetProgrami(program, GL20.GL_LINK_STATUS) == GL11.GL_FALSE) {
            String log = GL20.glGetProgramInfoLog(program);
            GL20.glDeleteProgram(program);
            throw new IllegalStateException("Could not link " + name + " shader: " + log);
        }
        return program;
    }

    /**
     * Compiles a single shader stage; on failure it deletes the shader and throws with the
     * compiler log.
     */
    private static int compileShader(int type, String source, String name) {
        int shader = GL20.glCreateShader(type);
        GL20.glShaderSource(shader, source);
        GL20.glCompileShader(shader);
        if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == GL11.GL_FALSE) {
            String log = GL20.glGetShaderInfoLog(shader);
            GL20.glDeleteShader(shader);
            throw new IllegalStateException("Could not compile " + name + " shader: " + log);
        }
        return shader;
    }

    /** Releases the shared GL resources and forgets the current frame state. */
    public static void close() {
        // Also runs from the failure path, where some handles may already be 0; each delete is
        // guarded by its own zero check.
        deleteTargets();
        if (blurProgram != 0) {
            GL20.glDeleteProgram(blurProgram);
            blurProgram = 0;
        }
        if (blitProgram != 0) {
            GL20.glDeleteProgram(blitProgram);
            blitProgram = 0;
        }
        blurAreaRegistered = false;
        framePrepared = false;
    }

    /**
     * Holds a viewport rectangle in window pixels with its origin at the bottom left.
     */
    private record Viewport(
            int x,
            int y,
            int width,
            int height
    ) {
    }

    /**
     * Snapshot of the scissor test flag and box, taken before preparation and put back after it.
     */
    private static final class ScissorState {
        private final boolean enabled;
        private final int x;
        private final int y;
        private final int width;
        private final int height;

        private ScissorState(boolean enabled, int x, int y, int width, int height) {
            this.enabled = enabled;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }

        private static ScissorState capture() {
            boolean enabled = GL11.glIsEnabled(GL11.GL_SCISSOR_TEST);
            if (!enabled) {
                // When scissoring is off the box is not read; the zeros are never applied because
                // restore only disables the test.
                return new ScissorState(false, 0, 0, 0, 0);
            }
            IntBuffer box = BufferUtils.createIntBuffer(4);
            GL11.glGetIntegerv(GL11.GL_SCISSOR_BOX, box);
            return new ScissorState(true, box.get(0), box.get(1), box.get(2), box.get(3));
        }

        private void disable() {
            GL11.glDisable(GL11.GL_SCISSOR_TEST);
        }

        private void restore() {
            if (enabled) {
                GL11.glEnable(GL11.GL_SCISSOR_TEST);
                GL11.glScissor(x, y, width, height);
            } else {
                GL11.glDisable(GL11.GL_SCISSOR_TEST);
            }
        }
    }
}
