/*
 * Hooks GlCommandEncoder.presentTexture just before its framebuffer blit and draws the client's
 * overlays into the encoder's drawFbo. Nested rear-view targets and any texture other than the
 * main color view are skipped. Otherwise it saves the read and draw bindings and binds drawFbo.
 * When a level, player and initialized camera exist, it runs a 3D compatibility pass with
 * Render3DEvent and the WORLD_3D dispatch. It then always renders the 2D frame, clears the cached
 * pipeline and program, flushes, and restores both bindings. Each stage logs its RuntimeException
 * instead of throwing, so the vanilla blit still runs.
 */
package io.github.ralvalix.remake.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.renderpearl.api.textures.GpuTextureView;
import com.mojang.renderpearl.backend.opengl.GlProgram;
import com.mojang.renderpearl.backend.opengl.GlRenderPipeline;
import com.mojang.renderpearl.backend.opengl.GlStateManager;

import io.github.ralvalix.remake.Client;
import io.github.ralvalix.remake.api.render.RenderContext;
import io.github.ralvalix.remake.api.render.RenderPhase;
import io.github.ralvalix.remake.event.impl.game.render.Render3DEvent;
import io.github.ralvalix.remake.internal.api.RenderContexts;
import io.github.ralvalix.remake.util.render.LegacyFrameRenderer;
import io.github.ralvalix.remake.util.render.LegacyRenderSystem;
import io.github.ralvalix.remake.util.render.RearViewRenderTargetHolder;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.state.GameRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.mojang.renderpearl.backend.opengl.GlCommandEncoder")
public abstract class MixinGlCommandEncoder {

    /**
     * Holds the last logged screen, vanilla-screen and overlay text, so the diagnostic line is
     * written only when that text changes, not every frame.
     */
    @Unique
    private String sigma$lastPresentationState;

    /**
     * Encoder-owned framebuffer that is bound below as the target for all overlay drawing.
     */
    @Shadow @Final private int drawFbo;
    @Shadow private GlRenderPipeline lastPipeline;
    @Shadow private GlProgram lastProgram;
    @Inject(
            method = "presentTexture(JLcom/mojang/renderpearl/api/textures/GpuTextureView;II)V",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/mojang/renderpearl/backend/opengl/DirectStateAccess;blitFrameBuffers(IIIIIIIIIIII)V",
                    shift = At.Shift.BEFORE
            )
    )
    private void sigma$renderLegacyFrame(long submitIndex, GpuTextureView textureView, int width, int height,
                                         CallbackInfo ci) {
        Minecraft minecraft = Minecraft.getInstance();
        // Nested render targets are vanilla internals, not the final presentation target.
        if (RearViewRenderTargetHolder.getOverrideTarget() != null) {
            return;
        }

        // Only the main render target's color view counts as the presented frame; any other
        // texture returns before any GL state is touched.
        if (textureView != minecraft.gameRenderer.mainRenderTarget().getColorTextureView()) {
            return;
        }

        GameRenderState renderState = minecraft.gameRenderer.gameRenderState();
        CameraRenderState cameraState = renderState.levelRenderState.cameraRenderState;
        // Binding GL_FRAMEBUFFER below replaces the read and draw targets together, so both are
        // captured here for the finally block to put back.
        int previousReadFramebuffer = GL11.glGetInteger(GL30.GL_READ_FRAMEBUFFER_BINDING);
        int previousDrawFramebuffer = GL11.glGetInteger(GL30.GL_DRAW_FRAMEBUFFER_BINDING);
        LegacyRenderSystem.WorldPassState pass = null;

        try {
            GlStateManager._glBindFramebuffer(GL30.GL_FRAMEBUFFER, drawFbo);
            // Draw and read buffers both point at color attachment 0 of drawFbo, so overlay
            // drawing and any reads use the same image.
            GL11.glDrawBuffer(GL30.GL_COLOR_ATTACHMENT0);
            GL11.glReadBuffer(GL30.GL_COLOR_ATTACHMENT0);
            // The status feeds only the log line below and does not stop drawing, even when it
            // reports an incomplete framebuffer.
            int framebufferStatus = GL30.glCheckFramebufferStatus(GL30.GL_FRAMEBUFFER);
            String presentationState = "screen="
                    + (Client.INSTANCE.screenManager.currentScreen == null ? "none" : Client.INSTANCE.screenManager.currentScreen.name)
                    + ", vanilla=" + (minecraft.gui.screen() == null ? "none" : minecraft.gui.screen().getClass().getSimpleName())
                    + ", overlay=" + (minecraft.gui.overlay() == null ? "none" : minecraft.gui.overlay().getClass().getSimpleName());
            if (!presentationState.equals(sigma$lastPresentationState)) {
                sigma$lastPresentationState = presentationState;
                Client.LOGGER.info(
                        "Jello 26.3 presentation bridge: fbo={}, status=0x{}, viewport={}x{}, {}",
                        drawFbo,
                        Integer.toHexString(framebufferStatus),
                        width,
                        height,
                        presentationState
                );
            }

            // Begin the matrix bridge here so world effects are drawn into the final presentation pass.
            if (minecraft.level != null && minecraft.player != null
                    && cameraState != null && cameraState.initialized) {
                // pass becomes non-null only once the compatibility pass has begun, so the finally
                // block ends the pass only in that case.
                pass = LegacyRenderSystem.beginWorldCompatibilityPass(cameraState);
                // Event listeners and API WORLD_3D handlers both run inside the pass. The context
                // carries a fresh PoseStack, the partial tick, and the window's screen size and
                // GUI scale.
                new Render3DEvent().call();
                Client.INSTANCE.apiRuntime.dispatchRender(
                        RenderPhase.WORLD_3D,
                        new RenderContext(
                                new PoseStack(),
                                minecraft.getDeltaTracker().getGameTimeDeltaPartialTick(false),
                                minecraft.getWindow().getScreenWidth(),
                                minecraft.getWindow().getScreenHeight(),
                                minecraft.getWindow().getGuiScale(),
                                RenderContexts.jelloText()
                        )
                );
            }
        } catch (RuntimeException e) {
            // Catching here keeps a failing 3D listener from aborting presentTexture, and the
            // finally block still draws the 2D frame and restores state.
            Client.LOGGER.error("Failed to render Jello 3D overlays before presentation", e);
        } finally {
            // End the 3D pass first so its state is restored before the 2D pass runs.
            if (pass != null) {
                try {
                    LegacyRenderSystem.endWorldCompatibilityPass(pass);
                } catch (RuntimeException e) {
                    Client.LOGGER.error("Failed to restore Jello 3D presentation state", e);
                }
            }

            // Render the 2D frame even without a world, so menus and loading screens are drawn as well.
            try {
                LegacyFrameRenderer.render(minecraft);
            } catch (RuntimeException e) {
                Client.LOGGER.error("Failed to render Jello 2D presentation state", e);
            }

            // Runs after all custom drawing so the encoder rebinds its pipeline and program the
            // next time it uses them.
            sigma$invalidateBackendCaches();
            // Submits the queued overlay commands before the bindings are restored and vanilla
            // continues to its blit.
            GL11.glFlush();

            // Restores the read and draw bindings separately, using the values captured before
            // drawFbo was bound.
            GlStateManager._glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, previousReadFramebuffer);
            GlStateManager._glBindFramebuffer(GL30.GL_DRAW_FRAMEBUFFER, previousDrawFramebuffer);
        }
    }

    private void sigma$invalidateBackendCaches() {
        // GlCommandEncoder caches its last bound program and pipeline, but this path changes GL
        // state outside its pass lifecycle. The next vanilla pass must therefore start clean.
        lastPipeline = null;
        lastProgram = null;
    }
}
