/*
 * Replaces how the level-loading screen is drawn with the Jello loading renderer. Both injections
 * run at the head of their target methods and cancel them, so vanilla code never draws the
 * background or the terrain progress. The content pass passes the server's load progress, read
 * from the shadowed tracker, to the renderer.
 */
package io.github.ralvalix.remake.mixin;

import io.github.ralvalix.remake.gui.screen.loading.JelloLoadingRenderer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.multiplayer.LevelLoadTracker;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelLoadingScreen.class)
public abstract class MixinLevelLoadingScreen {
    @Shadow private LevelLoadTracker loadTracker;

    @Inject(method = "extractBackground", at = @At("HEAD"), cancellable = true)
    private void jello$replaceBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        JelloLoadingRenderer.renderBackground(graphics);
        ci.cancel();
    }

    @Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true)
    private void jello$replaceTerrainProgress(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Falls back to 0 while the tracker reports no progress, so the renderer receives 0 until
        // the tracker reports a value.
        float progress = this.loadTracker.hasProgress() ? this.loadTracker.serverProgress() : 0.0F;
        JelloLoadingRenderer.renderContent(graphics, progress);
        ci.cancel();
    }
}
