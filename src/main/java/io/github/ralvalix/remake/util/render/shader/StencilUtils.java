package io.github.ralvalix.remake.util.render.shader;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;

/**
 * Manages a stencil renderbuffer attached to the current draw framebuffer.
 *
 * <p>An 8-bit stencil renderbuffer sized to the window is kept per framebuffer,
 * attached while a stencil mask is in use and detached again afterwards.</p>
 */
public final class StencilUtils {
    /**
     * Keyed by draw framebuffer id. Each entry keeps its renderbuffer between uses so it is
     * reattached rather than reallocated unless the window size changed.
     */
    private static final Map<Integer, StencilAttachment> ATTACHMENTS = new HashMap<>();

    private StencilUtils() {
    }

    /** Starts writing the mask shape into the cleared stencil buffer. */
    public static void beginStencilWrite() {
        ensureStencilAttachment();
        // Paired with glPopMatrix in endStencil, so every beginStencilWrite needs a matching
        // endStencil.
        GL11.glPushMatrix();
        GL11.glEnable(GL11.GL_STENCIL_TEST);
        GL11.glColorMask(false, false, false, false);
        GL11.glDepthMask(false);
        GL11.glStencilFunc(GL11.GL_ALWAYS, 1, 0xff);
        // Fragments that pass the depth test set the stencil to the reference value 1, so the
        // drawn shape marks the mask.
        GL11.glStencilOp(GL11.GL_KEEP, GL11.GL_KEEP, GL11.GL_REPLACE);
        // The write mask must be 0xff before the clear, because glClear only touches the stencil
        // bits the mask allows.
        GL11.glStencilMask(0xff);
        GL11.glClear(GL11.GL_STENCIL_BUFFER_BIT);
    }

    /** Restricts subsequent drawing to pixels covered by the written stencil pattern. */
    public static void beginStencilRead() {
        GL11.glColorMask(true, true, true, true);
        GL11.glDepthMask(true);
        // A zero write mask keeps the mask unchanged while content is drawn through it.
        GL11.glStencilMask(0);
        GL11.glStencilFunc(GL11.GL_EQUAL, 1, 0xff);
    }

    /** Restricts subsequent drawing to pixels outside the written stencil pattern. */
    public static void beginStencilReadOutside() {
        GL11.glColorMask(true, true, true, true);
        GL11.glDepthMask(true);
        GL11.glStencilMask(0);
        GL11.glStencilFunc(GL11.GL_NOTEQUAL, 1, 0xff);
    }

    /** Restores the stencil mask, disables stencil testing, and detaches the stencil buffer. */
    public static void endStencil() {
        // Resetting the mask to 0xff keeps later stencil clears working.
        GL11.glStencilMask(0xff);
        GL11.glDisable(GL11.GL_STENCIL_TEST);
        GL11.glPopMatrix();
        // Detaching leaves the framebuffer without a stencil buffer; the renderbuffer stays in
        // ATTACHMENTS for the next use.
        detachStencilAttachment();
    }

    private static void ensureStencilAttachment() {
        int framebuffer = GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING);
        int width = Minecraft.getInstance().getWindow().getWidth();
        int height = Minecraft.getInstance().getWindow().getHeight();

        StencilAttachment attachment = ATTACHMENTS.get(framebuffer);
        if (attachment != null && attachment.width == width && attachment.height == height) {
            attachRenderbuffer(attachment.renderbuffer);
            return;
        }

        if (attachment != null) {
            GL30.glDeleteRenderbuffers(attachment.renderbuffer);
        }

        int previousRenderbuffer = GL11.glGetInteger(GL30.GL_RENDERBUFFER_BINDING);
        int renderbuffer = GL30.glGenRenderbuffers();
        GL30.glBindRenderbuffer(GL30.GL_RENDERBUFFER, renderbuffer);
        GL30.glRenderbufferStorage(GL30.GL_RENDERBUFFER, GL30.GL_STENCIL_INDEX8, width, height);
        attachRenderbuffer(renderbuffer);
        GL30.glBindRenderbuffer(GL30.GL_RENDERBUFFER, previousRenderbuffer);

        // On failure the new renderbuffer is detached and deleted before throwing.
        int status = GL30.glCheckFramebufferStatus(GL30.GL_DRAW_FRAMEBUFFER);
        if (status != GL30.GL_FRAMEBUFFER_COMPLETE) {
            detachStencilAttachment();
            GL30.glDeleteRenderbuffers(renderbuffer);
            throw new IllegalStateException("Unable to attach Jello stencil buffer to framebuffer " + framebuffer
                    + ": status=0x" + Integer.toHexString(status));
        }

        ATTACHMENTS.put(framebuffer, new StencilAttachment(renderbuffer, width, height));
    }

    private static void attachRenderbuffer(int renderbuffer) {
        GL30.glFramebufferRenderbuffer(
                GL30.GL_DRAW_FRAMEBUFFER,
                GL30.GL_STENCIL_ATTACHMENT,
                GL30.GL_RENDERBUFFER,
                renderbuffer
        );
    }

    private static void detachStencilAttachment() {
        GL30.glFramebufferRenderbuffer(
                GL30.GL_DRAW_FRAMEBUFFER,
                GL30.GL_STENCIL_ATTACHMENT,
                GL30.GL_RENDERBUFFER,
                0
        );
    }

    private record StencilAttachment(int renderbuffer, int width, int height) {
    }
}
