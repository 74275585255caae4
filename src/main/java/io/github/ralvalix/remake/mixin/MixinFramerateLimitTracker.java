/*
 * Changes the limit returned by FramerateLimitTracker.getFramerateLimit so that exactly 60 becomes
 * 120, while any other value, such as 30 or 144, passes through unchanged.
 */
package io.github.ralvalix.remake.mixin;

import com.llamalad7.mixinextras.injector.ModifyReturnValue;
import com.mojang.blaze3d.platform.FramerateLimitTracker;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(FramerateLimitTracker.class)
public abstract class MixinFramerateLimitTracker {

    @ModifyReturnValue(method = "getFramerateLimit", at = @At("RETURN"))
    private int sigma$raiseLegacyMenuLimit(int original) {
        return original == 60 ? 120 : original;
    }
}
