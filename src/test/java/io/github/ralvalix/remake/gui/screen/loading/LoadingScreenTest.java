/*
 * Draws the loading overlay against a fake reload whose progress, completion and failure come from
 * this test's fields. It measures the progress bar by counting bright pixels read back from the
 * frame buffer. The test checks the bar's size at 0, half and full progress. It also checks that
 * the overlay finishes and reports an empty outcome once the reload is done, and reports the
 * exception when the reload fails.
 */
package io.github.ralvalix.remake.gui.screen.loading;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.server.packs.resources.ReloadInstance;

import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.*;

class LoadingScreenTest {
    private float progress;
    private boolean done;
    private RuntimeException failure;

    /**
     * Reads the test's fields on each call, so changing a field changes what the screen sees on
     * its next frame.
     */
    private final ReloadInstance reload = new ReloadInstance() {
        public float getActualProgress() { return progress; }
        public boolean isDone() { return done; }
        public void checkExceptions() { if (failure != null) throw failure; }
    };

    /** Draws a frame at the given progress and counts the bright pixels: the bar's fill. */
    private int drawnFill(Minecraft mc, LoadingScreen screen, float progress) {
        this.progress = progress;
        // Clearing first keeps the previous frame's pixels out of the count.
        GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
        screen.extractRenderState(new GuiGraphicsExtractor(mc), 0, 0, 0);
        int w = mc.getWindow().getWidth(), h = mc.getWindow().getHeight(), bright = 0;
        // One byte each of red, green, blue and alpha per pixel for the whole window.
        ByteBuffer pixels = BufferUtils.createByteBuffer(w * h * 4);
        GL11.glReadPixels(0, 0, w, h, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
        // Only the red byte is tested. A pixel counts as bright when it is above 200.
        for (int i = 0; i < w * h; i++) if ((pixels.get(i * 4) & 0xFF) > 200) bright++;
        return bright;
    }

    @Test
    void drawsTheProgressAndFinishesOnceTheReloadIsDone() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.getWindow().handle() == 0) mc.getWindow().open("test");
        List<Optional<Throwable>> outcomes = new ArrayList<>();
        LoadingScreen screen = new LoadingScreen(reload, outcomes::add, false);
        mc.gui.setOverlay(screen);

        int half = drawnFill(mc, screen, 0.5F), full = drawnFill(mc, screen, 1F);
        assertEquals(0, drawnFill(mc, screen, 0F));
        // The fill at half progress must be 40% to 62% of the full fill.
        assertTrue(full > 0 && half > full * 0.4 && half < full * 0.62, half + " of " + full);
        assertSame(screen, mc.gui.overlay());
        // While the reload is not done the overlay stays up and reports nothing.
        assertTrue(outcomes.isEmpty());

        done = true;
        // With done set, this frame removes the overlay and passes an empty Optional to the
        // callback.
        drawnFill(mc, screen, 1F);
        assertNull(mc.gui.overlay());
        assertEquals(List.of(Optional.empty()), outcomes);

        failure = new IllegalStateException("pack broken");
        // This screen is not set as the overlay. Its frame calls checkExceptions, which throws,
        // and the thrown failure becomes the second outcome.
        new LoadingScreen(reload, outcomes::add, true).extractRenderState(new GuiGraphicsExtractor(mc), 0, 0, 0);
        assertSame(failure, outcomes.get(1).orElseThrow());
    }
}
