// Stand-in for Minecraft's net.minecraft.client.gui.screens.LoadingOverlay (the host is served by no
// registry): waits for a reload and, once it is done, removes itself and reports the outcome.
package net.minecraft.client.gui.screens;

import java.util.Optional;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.server.packs.resources.ReloadInstance;

public class LoadingOverlay extends Overlay {
    private final Minecraft minecraft;
    public final ReloadInstance reload;
    public final Consumer<Optional<Throwable>> onFinish;
    public final boolean fadeIn;

    public LoadingOverlay(Minecraft minecraft, ReloadInstance reload, Consumer<Optional<Throwable>> onFinish, boolean fadeIn) {
        this.minecraft = minecraft;
        this.reload = reload;
        this.onFinish = onFinish;
        this.fadeIn = fadeIn;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float delta) {
        // Unlike Minecraft's, there is no logo or fade: the overlay goes on the first frame the
        // reload is done.
        if (!reload.isDone()) return;
        minecraft.gui.setOverlay(null);
        try {
            reload.checkExceptions();
            onFinish.accept(Optional.empty());
        } catch (Throwable t) {
            onFinish.accept(Optional.of(t));
        }
    }
}
