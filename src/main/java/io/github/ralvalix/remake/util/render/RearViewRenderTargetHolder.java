/*
 * Holds a single static, nullable render target that callers can set and read from anywhere, where
 * null means no override is set. The field has no synchronization.
 */
package io.github.ralvalix.remake.util.render;

import com.mojang.blaze3d.pipeline.RenderTarget;

import org.jetbrains.annotations.Nullable;

public final class RearViewRenderTargetHolder {

    @Nullable
    private static RenderTarget overrideTarget;

    private RearViewRenderTargetHolder() {
    }

    public static void setOverrideTarget(@Nullable final RenderTarget target) {
        overrideTarget = target;
    }

    @Nullable
    public static RenderTarget getOverrideTarget() {
        return overrideTarget;
    }
}
