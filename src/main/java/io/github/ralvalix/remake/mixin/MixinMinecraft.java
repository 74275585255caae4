/*
 * Turns points in the Minecraft client's run into client events: the start and end of each game
 * tick, and each time a level is set.
 */
package io.github.ralvalix.remake.mixin;

import io.github.ralvalix.remake.event.impl.game.EndTickEvent;
import io.github.ralvalix.remake.event.impl.game.StartTickEvent;
import io.github.ralvalix.remake.event.impl.game.world.LoadWorldEvent;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Minecraft.class)
public abstract class MixinMinecraft {

    @Inject(method = "tick", at = @At("HEAD"))
    private void jello$startTick(CallbackInfo ci) {
        // Injected at HEAD, so listeners run before any of the tick's own work.
        new StartTickEvent().call();
    }

    @Inject(method = "tick", at = @At("TAIL"))
    private void jello$endTick(CallbackInfo ci) {
        // Injected at TAIL, so listeners see the state the tick's body left behind.
        new EndTickEvent().call();
    }

    /** Fires once the client is in a level; leaving one (null) fires nothing. */
    @Inject(method = "setLevel", at = @At("TAIL"))
    private void jello$loadWorld(ClientLevel level, CallbackInfo ci) {
        // At TAIL the new level is already set when listeners run.
        if (level != null) new LoadWorldEvent().call();
    }
}
