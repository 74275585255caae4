/*
 * Switches the legacy OpenGL pipeline into a mode for drawing blended, untextured, smoothed shapes
 * that show through other geometry, and undoes it when closed, so callers use it in
 * try-with-resources. beginThroughWalls snapshots the render system, pushes all GL attributes,
 * then changes state; close resets the changed flags, pops the attributes and restores the
 * snapshot.
 */
package io.github.ralvalix.remake.api.render.world.internal;

import io.github.ralvalix.remake.util.render.LegacyRenderSystem;

import org.lwjgl.opengl.GL11;

/**
 * Sets up GL state for drawing through walls and restores the previous state on close.
 */
public final class WorldRenderState implements AutoCloseable {
   private final LegacyRenderSystem.StateSnapshot snapshot;
   /**
    * Set only after glPushAttrib returns, so close pops only a push that actually happened.
    */
   private boolean attributesPushed;

   private WorldRenderState(LegacyRenderSystem.StateSnapshot snapshot) {
      this.snapshot = snapshot;
   }

   public static WorldRenderState beginThroughWalls() {
      LegacyRenderSystem.StateSnapshot snapshot = LegacyRenderSystem.captureState();
      WorldRenderState state = new WorldRenderState(snapshot);
      try {
         GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
         state.attributesPushed = true;

         GL11.glEnable(GL11.GL_BLEND);
         GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
         LegacyRenderSystem.disableTexture();
         GL11.glDisable(GL11.GL_DEPTH_TEST);
         GL11.glDepthMask(false);
         GL11.glEnable(GL11.GL_LINE_SMOOTH);
         GL11.glDisable(GL11.GL_CULL_FACE);
         return state;
      } catch (RuntimeException failure) {
         // Undoes whatever was changed before the failure, then rethrows the original exception.
         state.close();
         throw failure;
      }
   }

   @Override
   public void close() {
      try {
         GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
         GL11.glDepthMask(true);
         LegacyRenderSystem.enableTexture();
         GL11.glEnable(GL11.GL_DEPTH_TEST);
         GL11.glDisable(GL11.GL_LINE_SMOOTH);
         GL11.glDisable(GL11.GL_BLEND);
      } finally {
         if (this.attributesPushed) {
            GL11.glPopAttrib();
         }
         LegacyRenderSystem.restoreState(this.snapshot);
      }
   }
}
