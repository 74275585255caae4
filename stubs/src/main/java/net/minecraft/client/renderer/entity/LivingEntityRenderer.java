// Stand-in for Minecraft's net.minecraft.client.renderer.entity.LivingEntityRenderer (the host is
// served by no registry). MixinLivingEntityRenderer hooks extractRenderState.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.world.entity.LivingEntity;

public class LivingEntityRenderer {
    /** Fills the state an entity is drawn from; the stand-in draws no entities, so it keeps the state as set. */
    public void extractRenderState(LivingEntity entity, LivingEntityRenderState state, float partialTick) {
    }
}
