package io.github.ralvalix.remake.mixin;

import io.github.ralvalix.remake.util.client.TimerSpeedAccess;

import net.minecraft.client.DeltaTracker;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets the client run game time faster or slower: the real time passed since the last frame is
 * scaled by the timer speed before the ticks are counted.
 */
@Mixin(DeltaTracker.Timer.class)
public abstract class MixinDeltaTrackerTimer implements TimerSpeedAccess {
    @Shadow
    private long lastMs;

    @Unique
    private float jello$timerSpeed = 1.0F;

    @Inject(method = "advanceTime", at = @At("HEAD"))
    private void jello$scaleTime(long nowMs, CallbackInfoReturnable<Integer> cir) {
        // Moves lastMs so vanilla sees the real gap times the speed. A 50 ms gap at speed 2 reads
        // as 100 ms; at 0.5 it reads as 25 ms.
        this.lastMs = nowMs - (long) ((nowMs - this.lastMs) * this.jello$timerSpeed);
    }

    @Override
    public float getTimerSpeed() {
        return this.jello$timerSpeed;
    }

    @Override
    public void setTimerSpeed(float timerSpeed) {
        this.jello$timerSpeed = timerSpeed;
    }
}
