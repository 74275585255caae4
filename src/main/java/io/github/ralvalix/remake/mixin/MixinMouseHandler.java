/*
 * Runs at the head of vanilla mouse handling and passes button presses, scrolls and moves to the
 * client first; a button or scroll the client reports as handled cancels the vanilla method.
 */
package io.github.ralvalix.remake.mixin;

import io.github.ralvalix.remake.Client;

import net.minecraft.client.MouseHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(MouseHandler.class)
public abstract class MixinMouseHandler {

    /** A button or scroll taken by an open client screen does not reach vanilla. */
    @Inject(method = "onPress", at = @At("HEAD"), cancellable = true)
    private void jello$press(long window, int button, int action, int modifiers, CallbackInfo ci) {
        if (Client.INSTANCE.onMouseButtonInput(button, action, modifiers)) ci.cancel();
    }

    @Inject(method = "onScroll", at = @At("HEAD"), cancellable = true)
    private void jello$scroll(long window, double xOffset, double yOffset, CallbackInfo ci) {
        // Both offsets go to the client, which decides whether the scroll is handled.
        if (Client.INSTANCE.onScrollInput(xOffset, yOffset)) ci.cancel();
    }

    /**
     * Not cancellable: moves always reach vanilla as well, so the client only tracks the position.
     */
    @Inject(method = "onMove", at = @At("HEAD"))
    private void jello$move(long window, double x, double y, CallbackInfo ci) {
        Client.INSTANCE.onMouseMoveInput(x, y);
    }
}
