/*
 * Replaces how the progress screen is drawn with the Jello loading renderer while keeping its stop
 * handling. Once stop is set nothing is drawn, and the screen closes itself if
 * clearScreenAfterStop is set. Otherwise the percentage is handed to the renderer as a fraction.
 */
package io.github.ralvalix.remake.mixin;

import io.github.ralvalix.remake.gui.screen.loading.JelloLoadingRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.ProgressScreen;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ProgressScreen.class)
public abstract class MixinProgressScreen {
    @Shadow private int progress;
    @Shadow private boolean stop;
    @Shadow @Final private boolean clearScreenAfterStop;

    @Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true)
    private void jello$replaceProgressScreen(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (this.stop) {
            if (this.clearScreenAfterStop)
                Minecraft.getInstance().gui.setScreen(null);

            ci.cancel();
            return;
        }

        // The percent field is scaled to a fraction, e.g. 45 becomes 0.45.
        JelloLoadingRenderer.renderContent(graphics, this.progress / 100.0F);
        ci.cancel();
    }
}
