/*
 * Adds a button to the multiplayer screen that cycles the ViaVersion target protocol. It is added
 * only when ViaInstance reports ViaVersion present. Because it is added at the end of init, it is
 * built again each time init runs. Each click moves to the next ViaProtocols constant, wrapping
 * past the last, and refreshes the label from ViaInstance.
 */
package io.github.ralvalix.remake.mixin;

import io.github.ralvalix.remake.util.viaversion.ViaInstance;
import io.github.ralvalix.remake.util.viaversion.ViaProtocols;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.multiplayer.JoinMultiplayerScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(JoinMultiplayerScreen.class)
public abstract class MixinMultiplayerScreen extends Screen {

    @Unique
    private Button jelloVersionSelector;

    protected MixinMultiplayerScreen(Component title) {
        super(title);
    }

    @Inject(method = "init", at = @At("TAIL"))
    private void addJelloVersionSelector(CallbackInfo ci) {
        if (!ViaInstance.VIAVERSION_EXISTS)
            return;

        this.jelloVersionSelector = Button.builder(jelloVersionLabel(), button -> {
                    // The modulo wraps the last constant back to index 0, e.g. with five constants
                    // ordinal 4 becomes 0.
                    int next = (ViaInstance.getTargetVersion().ordinal() + 1) % ViaProtocols.values().length;
                    ViaInstance.setTargetVersion(ViaProtocols.getByIndex(next));
                    // The label is rebuilt after setTargetVersion so it shows the version just
                    // set.
                    button.setMessage(jelloVersionLabel());
                })
                .bounds(this.width / 2 + 40, 7, 114, 20)
                .build();

        this.addRenderableWidget(this.jelloVersionSelector);
    }

    /**
     * Reads the current target on every call, so the label follows whatever ViaInstance holds at
     * that moment.
     */
    @Unique
    private Component jelloVersionLabel() {
        return Component.literal("Jello Portal: " + ViaInstance.getTargetVersion().name);
    }
}
