/*
 * Draws the client's 2D overlay on top of a Minecraft frame using fixed-function OpenGL. It
 * snapshots GL state, builds a top-left orthographic projection in GUI-scaled units and forces a
 * known texture and blend setup. Then it runs the compatibility shader and either draws a fade-out
 * or fires the 2D and HUD render events. The finally block pops every matrix it pushed and
 * restores the snapshot, so state comes back even if an event handler throws. While the loading
 * overlay is showing, it only flushes.
 */
package io.github.ralvalix.remake.util.render;

import io.github.ralvalix.remake.Client;
import io.github.ralvalix.remake.event.impl.game.render.Render2DEvent;
import io.github.ralvalix.remake.event.impl.game.render.RenderHudEvent;
import io.github.ralvalix.remake.gui.screen.loading.LoadingScreen;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL13;
import org.lwjgl.opengl.GL30;
import org.newdawn.slick.opengl.texture.TextureImpl;

public final class LegacyFrameRenderer {

    private LegacyFrameRenderer() {
    }

    public static void render(final Minecraft mc) {
        // This return happens before any state is captured or pushed, so nothing needs restoring.
        if (mc.gui.overlay() instanceof LoadingScreen) {
            GL11.glFlush();
            return;
        }

        // Only the fade-out transition is drawn when there is no client screen, no level and no
        // Minecraft screen.
        final boolean renderTransitionOnly = Client.INSTANCE.screenManager.currentScreen == null
                && mc.level == null
                && mc.gui.screen() == null;

        final int scaledWidth = mc.getWindow().getGuiScaledWidth();
        final int scaledHeight = mc.getWindow().getGuiScaledHeight();

        final LegacyRenderSystem.StateSnapshot previous = LegacyRenderSystem.captureState();

        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPushMatrix();
        GL11.glLoadIdentity();
        // The Y axis runs downward from the upper-left corner, and the ±3000 depth range keeps
        // layered 2D draws with a z offset from being clipped.
        GL11.glOrtho(0.0, scaledWidth, scaledHeight, 0.0, -3000.0, 3000.0);

        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPushMatrix();
        GL11.glLoadIdentity();

        try {
            GL30.glBindVertexArray(0);
            GL11.glDisable(GL11.GL_DEPTH_TEST);
            GL11.glDisable(GL11.GL_CULL_FACE);
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glDisable(GL11.GL_FOG);
            GL11.glDisable(GL11.GL_ALPHA_TEST);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL11.glEnable(GL11.GL_BLEND);
            GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
            GL11.glTexEnvi(GL11.GL_TEXTURE_ENV, GL11.GL_TEXTURE_ENV_MODE, GL11.GL_MODULATE);
            GL11.glShadeModel(GL11.GL_SMOOTH);
            GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);

            // Texture units 1 to 7 are switched off so that only unit 0 feeds fixed-function
            // texturing, and unit 0 is selected again and enabled afterwards.
            for (int unit = 1; unit < 8; unit++) {
                GL13.glActiveTexture(GL13.GL_TEXTURE0 + unit);
                GL11.glDisable(GL11.GL_TEXTURE_2D);
            }
            GL13.glActiveTexture(GL13.GL_TEXTURE0);
            GL11.glEnable(GL11.GL_TEXTURE_2D);
            GL13.glClientActiveTexture(GL13.GL_TEXTURE0);

            // The texture matrix is pushed and reset so that a leftover texture transform cannot
            // shift coordinates, and the finally block pops it first.
            GL11.glMatrixMode(GL11.GL_TEXTURE);
            GL11.glPushMatrix();
            GL11.glLoadIdentity();
            GL11.glMatrixMode(GL11.GL_MODELVIEW);

            TextureImpl.unbind();
            LegacyRenderSystem.beginCompatibilityPass();

            if (renderTransitionOnly) {
                GL11.glPushMatrix();
                // Scaling by 1/guiScale maps unscaled coordinates into GUI units, so at scale 2 an
                // x of 100 lands at GUI x 50. A scale of zero is skipped to avoid division by
                // zero.
                final float guiScale = mc.getWindow().getGuiScale();
                if (guiScale > 0.0F) {
                    GL11.glScalef(1.0F / guiScale, 1.0F / guiScale, 1.0F);
                }
                RenderUtils.renderFadeOut(1.0F, 0.0F);
                GL11.glPopMatrix();
            } else {
                new Render2DEvent(1.0F, System.nanoTime(), false).call();
                new RenderHudEvent().call();
            }

            GL11.glFlush();
        } finally {
            // The shader pass ends first. Then the texture, modelview and projection matrices are
            // popped in reverse of their pushes, and modelview is left selected before the
            // snapshot puts back the program, bindings and capabilities.
            LegacyRenderSystem.endCompatibilityPass();

            GL11.glMatrixMode(GL11.GL_TEXTURE);
            GL11.glPopMatrix();
            GL11.glMatrixMode(GL11.GL_MODELVIEW);
            GL11.glPopMatrix();
            GL11.glMatrixMode(GL11.GL_PROJECTION);
            GL11.glPopMatrix();
            GL11.glMatrixMode(GL11.GL_MODELVIEW);

            LegacyRenderSystem.restoreState(previous);
        }
    }
}
