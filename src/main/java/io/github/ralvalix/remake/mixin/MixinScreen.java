/*
 * Replaces the background and message drawing of screens with Jello renderers. Progress screens
 * always get the loading background. Other screens get the menu background only while no level is
 * loaded, so in-world screens keep the vanilla background. Generic message screens have their
 * whole render pass replaced by the loading content with zero progress.
 */
package io.github.ralvalix.remake.mixin;

import io.github.ralvalix.remake.gui.screen.loading.JelloLoadingRenderer;
import io.github.ralvalix.remake.gui.screen.mainmenu.JelloMenuBackgroundRenderer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.GenericMessageScreen;
import net.minecraft.client.gui.screens.ProgressScreen;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Screen.class)
public abstract class MixinScreen {
    @Inject(method = "extractBackground", at = @At("HEAD"), cancellable = true)
    private void jello$replaceVanillaBackground(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        // Checked before the level test, so progress screens get the loading background even while
        // a world is loaded.
        if ((Object) this instanceof ProgressScreen) {
            JelloLoadingRenderer.renderBackground(graphics);
            ci.cancel();
            return;
        }

        // With a level loaded, the callback is not cancelled and vanilla draws the background.
        if (Minecraft.getInstance().level != null)
            return;

        JelloMenuBackgroundRenderer.render(graphics, mouseX, mouseY);
        ci.cancel();
    }

    @Inject(method = "extractRenderState", at = @At("HEAD"), cancellable = true)
    private void jello$replaceLoadingMessage(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta, CallbackInfo ci) {
        if (!this.jello$isLoadingMessage())
            return;

        JelloLoadingRenderer.renderContent(graphics, 0.0F);
        ci.cancel();
    }

    /**
     * Any GenericMessageScreen counts as a loading message, and subclasses match too.
     */
    private boolean jello$isLoadingMessage() {
        return (Object) this instanceof GenericMessageScreen;
    }
}
