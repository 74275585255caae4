/*
 * Publishes a WindowResizeEvent after Window.onResize returns, so listeners run only once the
 * window has finished handling the resize.
 */
package io.github.ralvalix.remake.mixin;

import com.mojang.blaze3d.platform.Window;

import io.github.ralvalix.remake.event.impl.window.WindowResizeEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Window.class)
public abstract class MixinWindow {
    @Inject(method = "onResize", at = @At("RETURN"))
    private void injectWindowSizeChange(CallbackInfo ci) {
        new WindowResizeEvent().call();
    }
}
