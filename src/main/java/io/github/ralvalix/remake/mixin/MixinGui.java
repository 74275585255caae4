/*
 * Hooks Gui.setScreen and Gui.setOverlay so the client can veto or observe screen changes and swap
 * in its own screens. At the head of setScreen, a PauseScreen argument is replaced with an
 * InGameOptionsScreen, and PreOpenScreenEvent may cancel the whole call. After the screen field is
 * written, OpenScreenEvent fires. setOverlay swaps a vanilla LoadingOverlay for a LoadingScreen
 * built from the same reload, finish callback and fade-in value.
 */
package io.github.ralvalix.remake.mixin;

import io.github.ralvalix.remake.event.impl.OpenScreenEvent;
import io.github.ralvalix.remake.event.impl.PreOpenScreenEvent;
import io.github.ralvalix.remake.gui.screen.loading.LoadingScreen;
import io.github.ralvalix.remake.gui.screen.options.InGameOptionsScreen;

import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.LoadingOverlay;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.Screen;

import org.objectweb.asm.Opcodes;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Gui.class)
public abstract class MixinGui {

    @Inject(method = "setScreen", at = @At("HEAD"), cancellable = true)
    private void sigma$beforeOpenScreen(Screen screen, CallbackInfo ci) {
        PreOpenScreenEvent event = new PreOpenScreenEvent(screen);
        event.call();
        // A cancelled event returns from setScreen before the screen field is written, so
        // OpenScreenEvent does not fire for that call.
        if (event.cancelled) ci.cancel();
    }

    @Inject(method = "setScreen", at = @At(value = "FIELD", target = "Lnet/minecraft/client/gui/Gui;screen:Lnet/minecraft/client/gui/screens/Screen;", opcode = Opcodes.PUTFIELD, shift = At.Shift.AFTER))
    private void sigma$afterOpenScreen(Screen screen, CallbackInfo ci) {
        // Fires after the PUTFIELD, so listeners find the new screen already stored; the event
        // carries no screen of its own.
        new OpenScreenEvent().call();
    }

    @ModifyVariable(method = "setScreen", at = @At("HEAD"), argsOnly = true)
    private Screen sigma$replacePauseScreen(Screen screen) {
        // The second test keeps an InGameOptionsScreen passed in as it is, instead of swapping it
        // for a new instance.
        if (screen instanceof PauseScreen && !(screen instanceof InGameOptionsScreen)) {
            return new InGameOptionsScreen();
        }
        return screen;
    }

    @ModifyVariable(method = "setOverlay", at = @At("HEAD"), argsOnly = true)
    private Overlay sigma$replaceLoadingOverlay(Overlay overlay) {
        // Any other overlay, including null, is returned unchanged.
        if (overlay instanceof LoadingOverlay loadingOverlay) {
            return new LoadingScreen(loadingOverlay.reload, loadingOverlay.onFinish, loadingOverlay.fadeIn);
        }
        return overlay;
    }

}
