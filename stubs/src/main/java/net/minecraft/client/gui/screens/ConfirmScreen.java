// Stand-in for Minecraft's net.minecraft.client.gui.screens.ConfirmScreen (the host is served by no registry).
package net.minecraft.client.gui.screens;

import java.util.function.Consumer;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/** A question with Yes and No buttons that answer the callback. */
public class ConfirmScreen extends Screen {
    private final Consumer<Boolean> callback;

    /**
     * Unlike Minecraft's, this screen never shows the message.
     */
    public ConfirmScreen(Consumer<Boolean> callback, Component title, Component message) {
        super(title);
        this.callback = callback;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.translatable("gui.yes"), b -> callback.accept(true)).bounds(width / 2 - 155, height / 6 + 96, 150, 20).build());
        addRenderableWidget(Button.builder(Component.translatable("gui.no"), b -> callback.accept(false)).bounds(width / 2 + 5, height / 6 + 96, 150, 20).build());
    }
}
