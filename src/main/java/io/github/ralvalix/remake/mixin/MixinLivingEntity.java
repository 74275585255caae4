/*
 * Lets the client's rotation tracker and a jump event override how living entities turn their
 * heads and jump. The head-turn hooks swap in the tracked yaw only for the local player while
 * RotationTracker.modifiedByEvent is set; other entities keep their own values. The jump hook
 * rebuilds the jump velocity and publishes it in a JumpEvent. It takes over the jump only when a
 * listener cancels the event, clears the velocity, or changes the velocity or yaw.
 */
package io.github.ralvalix.remake.mixin;

import io.github.ralvalix.remake.tracker.impl.RotationTracker;
import io.github.ralvalix.remake.util.viaversion.ViaInstance;
import io.github.ralvalix.remake.util.viaversion.ViaProtocols;

import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(net.minecraft.world.entity.LivingEntity.class)
public abstract class MixinLivingEntity extends net.minecraft.world.entity.Entity {

    public MixinLivingEntity(net.minecraft.world.entity.EntityType<?> type, net.minecraft.world.level.Level world) {
        super(type, world);
    }

    /**
     * Replaces the yaw argument of tickHeadTurn at method entry. For every entity except the local
     * player, or when no event has modified rotation, the argument passes through unchanged.
     */
    @ModifyVariable(method = "tickHeadTurn(F)V", at = @At("HEAD"), argsOnly = true)
    private float useTrackedHeadYaw(float yaw) {
        if ((Object) this == Minecraft.getInstance().player && RotationTracker.modifiedByEvent)
            return RotationTracker.yaw;

        return yaw;
    }

    /**
     * Redirects the getYRot call inside tickHeadTurn through getTurnHeadYaw, so that read uses the
     * same tracked value as the argument hook above.
     */
    @Redirect(method = "tickHeadTurn(F)V", at = @At(value = "INVOKE", target = "Lnet/minecraft/world/entity/LivingEntity;getYRot()F"))
    private float useTrackedBodyYaw(net.minecraft.world.entity.LivingEntity instance) {
        return this.getTurnHeadYaw(instance);
    }

    private float getTurnHeadYaw(net.minecraft.world.entity.Entity instance) {
        if (instance == Minecraft.getInstance().player && RotationTracker.modifiedByEvent)
            return RotationTracker.yaw;

        return instance.getYRot();
    }

    @org.spongepowered.asm.mixin.injection.Inject(method = "jumpFromGround", at = @At("HEAD"), cancellable = true)
    private void hookJump(org.spongepowered.asm.mixin.injection.callback.CallbackInfo ci) {
        net.minecraft.world.entity.LivingEntity self = (net.minecraft.world.entity.LivingEntity) (Object) this;
        float jumpPower = self.getJumpPower();
        // A jump power at or below 1.0E-5 returns without cancelling, so vanilla jumpFromGround
        // runs and no event is fired.
        if (jumpPower <= 1.0E-5F)
            return;

        net.minecraft.world.phys.Vec3 current = self.getDeltaMovement();
        // Targets at or below ViaProtocols.R1_21 take jumpPower as is. Newer targets keep the
        // current upward speed if it is larger, e.g. current.y 0.6 and jumpPower 0.42 give 0.6.
        double jumpY = ViaInstance.getEffectiveTargetVersion().olderThanOrEqualTo(ViaProtocols.R1_21)
                ? jumpPower
                : Math.max(jumpPower, current.y);
        net.minecraft.world.phys.Vec3 jumpVec = new net.minecraft.world.phys.Vec3(current.x, jumpY, current.z);
        float originalYaw = self.getYRot();

        io.github.ralvalix.remake.event.impl.game.player.JumpEvent event =
                new io.github.ralvalix.remake.event.impl.game.player.JumpEvent(self, jumpVec, originalYaw);
        event.call();
        if (event.cancelled) {
            ci.cancel();
            return;
        }
        if (event.velocity == null) {
            ci.cancel();
            return;
        }
        // If both velocity and yaw are unchanged, the callback is left uncancelled and vanilla
        // performs the jump itself.
        if (sameVelocity(event.velocity, jumpVec) && Float.compare(event.yaw, originalYaw) == 0)
            return;

        ci.cancel();
        self.setDeltaMovement(event.velocity);
        // Sprinting adds a 0.2 push along the event yaw. At yaw 90 the sine is 1 and the cosine is
        // 0, so x drops by 0.2 and z is unchanged.
        if (self.isSprinting()) {
            float yawRadians = event.yaw * ((float) Math.PI / 180F);
            self.setDeltaMovement(self.getDeltaMovement().add(-net.minecraft.util.Mth.sin(yawRadians) * 0.2F, 0.0D, net.minecraft.util.Mth.cos(yawRadians) * 0.2F));
        }
        // needsSync is inherited from Entity, which this mixin extends, and is set after the
        // movement has been replaced.
        this.needsSync = true;
    }

    /**
     * Compares components with Double.compare, so NaN equals NaN and 0.0 differs from -0.0. A null
     * first vector counts as different.
     */
    private static boolean sameVelocity(net.minecraft.world.phys.Vec3 first, net.minecraft.world.phys.Vec3 second) {
        return first != null
                && java.lang.Double.compare(first.x, second.x) == 0
                && java.lang.Double.compare(first.y, second.y) == 0
                && java.lang.Double.compare(first.z, second.z) == 0;
    }
}
