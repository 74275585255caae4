/*
 * Replaces the background of GenericMessageScreen with the Jello loading background. It injects at
 * the head of extractBackground, draws through JelloLoadingRenderer, then cancels the vanilla
 * method.
 */
package io.github.ralvalix.remake.mixin;

import io.github.ralvalix.remake.gui.screen.loading.JelloLoadingRenderer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.GenericMessageScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GenericMessageScreen.class)
public abstract class MixinGenericMessageScreen {

    @Inject(method = "extractBackground", at = @At("HEAD"), cancellable = true)
    private void jello$replaceTransitionBackground(GuiGraphicsExtractor graphics,
                                                  int mouseX,
                                                  int mouseY,
                                                  float delta,
                                                  CallbackInfo ci) {
        // Draw the Jello loading background instead of the vanilla message background.
        JelloLoadingRenderer.renderBackground(graphics);
        // Cancelling after the draw stops the vanilla background code in extractBackground from
        // running for this call, so it cannot paint over the Jello background.
        ci.cancel();
    }
}
