/*
 * Redirects the call to PreferredGraphicsApi.getBackendsToTry in the Minecraft constructor so that
 * the game gets back a one-element array holding only the OpenGL backend. The vanilla list is
 * still fetched and searched in order for the first GlBackend. An info line is logged when Vulkan
 * would otherwise have come first. If the list holds no GlBackend, the constructor fails with an
 * IllegalStateException.
 */
package io.github.ralvalix.remake.mixin;

import com.mojang.logging.LogUtils;
import com.mojang.renderpearl.api.device.GpuBackend;
import com.mojang.renderpearl.backend.opengl.GlBackend;
import com.mojang.renderpearl.backend.vulkan.VulkanBackend;

import net.minecraft.client.Minecraft;
import net.minecraft.client.PreferredGraphicsApi;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(Minecraft.class)
public abstract class MixinForceOpenGlBackend {
    @Unique
    private static final Logger sigma$LOGGER = LogUtils.getLogger();

    @Redirect(
            method = "<init>",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/client/PreferredGraphicsApi;getBackendsToTry()[Lcom/mojang/renderpearl/api/device/GpuBackend;"
            )
    )
    private GpuBackend[] sigma$forceOpenGlBackend(PreferredGraphicsApi preferredGraphicsApi) {
        GpuBackend[] vanillaBackends = preferredGraphicsApi.getBackendsToTry();
        for (GpuBackend backend : vanillaBackends) {
            if (backend instanceof GlBackend) {
                // Only the first vanilla entry decides whether the override is logged: [Vulkan,
                // GL] logs, while [GL, Vulkan] returns the same result silently.
                if (vanillaBackends.length > 0 && vanillaBackends[0] instanceof VulkanBackend) {
                    sigma$LOGGER.info("JelloUI requires OpenGL; overriding the Vulkan graphics backend selection.");
                }
                // A fresh one-element array means the caller sees no other backend to try.
                return new GpuBackend[]{backend};
            }
        }
        throw new IllegalStateException("Minecraft did not provide the OpenGL graphics backend");
    }
}
