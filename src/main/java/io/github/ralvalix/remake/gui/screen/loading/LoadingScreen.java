package io.github.ralvalix.remake.gui.screen.loading;

import io.github.ralvalix.remake.util.IMinecraft;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.server.packs.resources.ReloadInstance;

import java.util.Optional;
import java.util.function.Consumer;

/**
 * Takes the place of Minecraft's loading overlay: draws the Jello loading frame with the reload's
 * progress and, once the reload is done, removes itself and reports the outcome to onFinish.
 */
public class LoadingScreen extends Overlay implements IMinecraft {
    private final ReloadInstance reload;
    private final Consumer<Optional<Throwable>> onFinish;

    /** fadeIn is taken as the replaced overlay gets it; the Jello frame is opaque from the start. */
    public LoadingScreen(ReloadInstance reload, Consumer<Optional<Throwable>> onFinish, boolean fadeIn) {
        this.reload = reload;
        this.onFinish = onFinish;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // The frame is drawn on the finishing pass too, before the overlay goes.
        JelloLoadingRenderer.renderFrame(graphics, reload.getActualProgress());
        if (!reload.isDone()) return;
        // The overlay removes itself before onFinish runs, so the callback sees no overlay and may
        // set its own.
        client.gui.setOverlay(null);
        try {
            // A reload failure is rethrown here and passed on as Optional.of(t), not thrown out of
            // rendering.
            reload.checkExceptions();
            onFinish.accept(Optional.empty());
        } catch (Throwable t) {
            onFinish.accept(Optional.of(t));
        }
    }
}
