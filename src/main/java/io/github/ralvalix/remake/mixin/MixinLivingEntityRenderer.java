/*
 * Overrides the head rotation in the local player's render state with the tracked rotation. The
 * hook runs after the target method has filled the state. It skips other entities, rotation not
 * modified by an event, and GUI rendering (RotationTracker.renderingGui), where the existing
 * values stay.
 */
package io.github.ralvalix.remake.mixin;

import io.github.ralvalix.remake.tracker.impl.RotationTracker;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(net.minecraft.client.renderer.entity.LivingEntityRenderer.class)
public abstract class MixinLivingEntityRenderer {
    
    @org.spongepowered.asm.mixin.injection.Inject(method = "extractRenderState(Lnet/minecraft/world/entity/LivingEntity;Lnet/minecraft/client/renderer/entity/state/LivingEntityRenderState;F)V", at = @At("TAIL"))
    private void applyTrackedRotation(net.minecraft.world.entity.LivingEntity entity, net.minecraft.client.renderer.entity.state.LivingEntityRenderState state, float partialTick, org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        if (!(entity instanceof net.minecraft.client.player.LocalPlayer) || !RotationTracker.modifiedByEvent || RotationTracker.renderingGui) {
            return;
        }

        // rotLerp blends the last and current tracked yaw along the shorter arc. yRot is then
        // stored relative to the body and wrapped into -180..180, e.g. yaw 350 with bodyRot 10
        // gives -20.
        float yaw = net.minecraft.util.Mth.rotLerp(partialTick, RotationTracker.lastYaw, RotationTracker.yaw);
        state.yRot = net.minecraft.util.Mth.wrapDegrees(yaw - state.bodyRot);
        state.xRot = net.minecraft.util.Mth.lerp(partialTick, RotationTracker.lastPitch, RotationTracker.pitch);

        // Upside-down entities get both tracked angles negated.
        if (state.isUpsideDown) {
            state.yRot *= -1;
            state.xRot *= -1;
        }
    }
}
