package io.github.ralvalix.remake.gui.screen.options;

import io.github.ralvalix.remake.gui.screen.holder.OptionsHolder;
import io.github.ralvalix.remake.util.IMinecraft;

import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.network.chat.Component;

/** The pause menu in a world: back to the game, or on to the Jello options. */
public class InGameOptionsScreen extends PauseScreen implements IMinecraft {
    /**
     * True asks PauseScreen for its full menu, so its own buttons are there for init to place ours
     * below.
     */
    public InGameOptionsScreen() {
        super(true);
    }

    @Override
    protected void init() {
        super.init();
        // Minecraft's own buttons stay; these two go below the lowest of them.
        int left = width / 2 - 102;
        // Falls back to a quarter of the height when there are no widgets. The extra 8 pixels
        // leave a gap below the lowest button.
        int top = children().stream().filter(AbstractWidget.class::isInstance)
                .mapToInt(widget -> ((AbstractWidget) widget).getBottom()).max().orElse(height / 4) + 8;
        addRenderableWidget(Button.builder(Component.literal("Back to Game"), b -> client.gui.setScreen(null))
                .bounds(left, top, 204, 20).build());
        // This button sits 24 pixels below the first: that button's 20-pixel height plus a 4-pixel
        // gap.
        addRenderableWidget(Button.builder(Component.literal("Jello Options"), b -> client.gui.setScreen(new OptionsHolder()))
                .bounds(left, top + 24, 204, 20).build());
    }
}
