/*
 * Runs at the head of vanilla key and character handling and passes each input to the client
 * first; whenever the client reports it handled the input, the vanilla method is cancelled.
 */
package io.github.ralvalix.remake.mixin;

import io.github.ralvalix.remake.Client;

import net.minecraft.client.KeyboardHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardHandler.class)
public abstract class MixinKeyboardHandler {

    /** A key taken by an open client screen does not reach vanilla. */
    @Inject(method = "keyPress", at = @At("HEAD"), cancellable = true)
    private void jello$keyPress(long window, int key, int scancode, int action, int modifiers, CallbackInfo ci) {
        if (Client.INSTANCE.onKeyInput(key, scancode, action, modifiers)) ci.cancel();
    }

    @Inject(method = "charTyped", at = @At("HEAD"), cancellable = true)
    private void jello$charTyped(long window, int codepoint, int modifiers, CallbackInfo ci) {
        // Typed characters follow the same rule: a true answer from the client keeps vanilla from
        // receiving the character.
        if (Client.INSTANCE.onCharInput(codepoint, modifiers)) ci.cancel();
    }
}
