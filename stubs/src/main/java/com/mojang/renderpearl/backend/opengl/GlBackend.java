// Stand-in for Mojang's com.mojang.renderpearl.backend.opengl.GlBackend (the host is served by no
// registry). MixinGlBackend injects before the SDL_CreateWindow call of createWindow.
package com.mojang.renderpearl.backend.opengl;

import com.mojang.renderpearl.api.device.GpuBackend;
import org.lwjgl.sdl.SDLVideo;

public class GlBackend implements GpuBackend {
    public long createWindow(String title, int width, int height, long flags) {
        return SDLVideo.SDL_CreateWindow(title, width, height, flags);
    }
}
