/*
 * Rebuilds keyboard movement at the head of KeyboardInput.tick, letting InputEvent listeners
 * change the forward and strafe impulses, jumping, sneaking and a sneak speed factor. The impulses
 * are derived from the held keys and passed to the event. If every value comes back unchanged, the
 * vanilla tick runs as usual. Otherwise the vanilla tick is cancelled, and keyPresses and
 * moveVector are set here instead.
 */
package io.github.ralvalix.remake.mixin;

import io.github.ralvalix.remake.event.impl.client.InputEvent;
import io.github.ralvalix.remake.util.viaversion.ViaInstance;
import io.github.ralvalix.remake.util.viaversion.ViaProtocols;

import net.minecraft.client.Options;
import net.minecraft.client.player.ClientInput;
import net.minecraft.client.player.KeyboardInput;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(KeyboardInput.class)
public abstract class MixinKeyboardInput extends ClientInput {
    @Shadow @Final private Options options;

    @Inject(method = "tick", at = @At("HEAD"), cancellable = true)
    private void onTickHead(CallbackInfo ci) {
        boolean forward = options.keyUp.isDown();
        boolean backward = options.keyDown.isDown();
        boolean left = options.keyLeft.isDown();
        boolean right = options.keyRight.isDown();
        boolean jumping = options.keyJump.isDown();
        boolean sneaking = options.keyShift.isDown();
        boolean sprinting = options.keySprint.isDown();

        // Keep the ordinary keyboard fast path intact unless a listener changes the derived movement
        // or sneak state. This avoids allocating a new Input on every keyboard tick.
        float forwardImpulse = forward == backward ? 0.0F : (forward ? 1.0F : -1.0F);
        // Opposite keys cancel each other: left and right both held gives 0, left alone 1, right
        // alone -1, the same as forward and back above.
        float leftImpulse = left == right ? 0.0F : (left ? 1.0F : -1.0F);
        // The event starts with a sneak factor of 1.0, so any other value afterwards counts as a
        // change.
        InputEvent event = new InputEvent(forwardImpulse, leftImpulse, jumping, sneaking, 1.0F);
        event.call();
        // Float.compare treats 0.0 and -0.0 as different and NaN as equal to itself, so a listener
        // that writes -0.0 still takes the custom path.
        if (Float.compare(event.forward, forwardImpulse) == 0
                && Float.compare(event.strafe, leftImpulse) == 0
                && event.jumping == jumping
                && event.sneaking == sneaking
                && Float.compare(event.sneakFactor, 1.0F) == 0) {
            return;
        }
        ci.cancel();

        // The vector's x is strafe and its y is forward.
        Vec2 movement = new Vec2(event.strafe, event.forward);
        // Diagonal input is normalized only for targets newer than 1.21.4: (1, 1) becomes about
        // (0.707, 0.707) there but stays (1, 1) for older targets.
        if (ViaInstance.getEffectiveTargetVersion().newerThan(ViaProtocols.R1_21_4)) {
            movement = movement.normalized();
        }
        if (event.sneaking) {
            // Scaling comes after normalizing, so forward 1.0 with a factor of 0.3 gives y = 0.3.
            movement = new Vec2(movement.x * event.sneakFactor, movement.y * event.sneakFactor);
        }

        // Direction and sprint flags come from the raw keys, while jump and shift take the
        // listener's values, so keyPresses can disagree with moveVector.
        keyPresses = new Input(
                forward,
                backward,
                left,
                right,
                event.jumping,
                event.sneaking,
                sprinting
        );
        moveVector = movement;
    }
}
