// Stand-in for Minecraft's net.minecraft.client.player.KeyboardInput (the host is served by no
// registry). MixinKeyboardInput hooks the head of tick and shadows options.
package net.minecraft.client.player;

import net.minecraft.client.Options;
import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;

public class KeyboardInput extends ClientInput {
    private final Options options;

    public KeyboardInput(Options options) {
        this.options = options;
    }

    /** Reads the movement keys; opposite keys cancel out. */
    @Override
    public void tick() {
        keyPresses = new Input(options.keyUp.isDown(), options.keyDown.isDown(), options.keyLeft.isDown(),
                options.keyRight.isDown(), options.keyJump.isDown(), options.keyShift.isDown(), options.keySprint.isDown());
        moveVector = new Vec2(axis(keyPresses.left(), keyPresses.right()), axis(keyPresses.forward(), keyPresses.backward()));
    }

    private static float axis(boolean plus, boolean minus) {
        return plus == minus ? 0.0F : plus ? 1.0F : -1.0F;
    }
}
