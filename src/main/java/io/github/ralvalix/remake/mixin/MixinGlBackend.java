/*
 * Sets two SDL OpenGL context attributes inside GlBackend.createWindow, just before it calls
 * SDL_CreateWindow, so the window's context requests no context flags and the compatibility
 * profile. SDL reads these attributes when the window is created, which is why the injection sits
 * right before that call.
 */
package io.github.ralvalix.remake.mixin;

import com.mojang.renderpearl.backend.opengl.GlBackend;

import org.lwjgl.sdl.SDLError;
import org.lwjgl.sdl.SDLVideo;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(GlBackend.class)
public abstract class MixinGlBackend {

    @Inject(
            method = "createWindow(Ljava/lang/String;IIJ)J",
            at = @At(
                    value = "INVOKE",
                    target = "Lorg/lwjgl/sdl/SDLVideo;SDL_CreateWindow(Ljava/lang/CharSequence;IIJ)J",
                    shift = At.Shift.BEFORE
            )
    )
    private void sigma$enableLegacyCompatibilityProfile(String title, int width, int height, long flags,
                                                        CallbackInfoReturnable<Long> cir) {
        // Ask SDL for an ordinary compatibility-profile context before the window is created.
        if (!SDLVideo.SDL_GL_SetAttribute(SDLVideo.SDL_GL_CONTEXT_FLAGS, 0)
                || !SDLVideo.SDL_GL_SetAttribute(SDLVideo.SDL_GL_CONTEXT_PROFILE_MASK, SDLVideo.SDL_GL_CONTEXT_PROFILE_COMPATIBILITY)) {
            // The || short-circuits, so a failed flags call skips the profile call. Either failure
            // aborts window creation with SDL's last error text.
            throw new IllegalStateException("Failed to select the OpenGL compatibility profile: " + SDLError.SDL_GetError());
        }
    }
}
