/*
 * Forces the graphics API option in the video settings to OpenGL and locks it. The hook runs when
 * addOptions returns, once the option list holds its widgets. It looks up the button for the
 * preferred graphics backend option, sets it to OPENGL, disables it and attaches a translated
 * tooltip explaining the requirement.
 */
package io.github.ralvalix.remake.mixin;

import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.Options;
import net.minecraft.client.PreferredGraphicsApi;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.options.OptionsSubScreen;
import net.minecraft.client.gui.screens.options.VideoSettingsScreen;
import net.minecraft.network.chat.Component;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(VideoSettingsScreen.class)
public abstract class MixinVideoSettingsScreen extends OptionsSubScreen {
    private MixinVideoSettingsScreen(Screen lastScreen, Options options, Component title) {
        super(lastScreen, options, title);
    }

    @Inject(method = "addOptions", at = @At("RETURN"))
    private void sigma$lockGraphicsApiToOpenGl(CallbackInfo ci) {
        OptionInstance<PreferredGraphicsApi> graphicsApiOption = Minecraft.getInstance().options.preferredGraphicsBackend();
        // findOption returns the widget bound to this option. If that widget is not a cycle button
        // holding a PreferredGraphicsApi value, nothing is changed.
        AbstractWidget widget = this.list.findOption(graphicsApiOption);
        if (widget instanceof CycleButton<?> cycleButton && cycleButton.getValue() instanceof PreferredGraphicsApi) {
            // The cast cannot be checked at runtime because of generic erasure. The instanceof
            // test on getValue above is what ties this button to PreferredGraphicsApi values.
            @SuppressWarnings("unchecked")
            CycleButton<PreferredGraphicsApi> graphicsApiButton = (CycleButton<PreferredGraphicsApi>) cycleButton;
            graphicsApiButton.setValue(PreferredGraphicsApi.OPENGL);
            // Disabling the button after setting its value stops the user from cycling it away
            // from OPENGL on this screen.
            graphicsApiButton.active = false;
            // The tooltip text comes from the jelloui translation key, so its wording lives in the
            // language files.
            graphicsApiButton.setTooltip(Tooltip.create(Component.translatable("jelloui.options.graphics_api.requires_opengl")));
        }
    }
}
