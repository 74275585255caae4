/*
 * Checks the main menu's parallax easing on slow frames. A graphics object records the x where
 * each foreground texture is drawn. With 100 ms between renders, the foreground must reach the
 * cursor-driven offset without going past it.
 */
package io.github.ralvalix.remake.gui.screen.mainmenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

import org.junit.jupiter.api.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

class JelloMenuBackgroundRendererTest {

    @Test
    void slowFramesEaseTheParallaxNoFurtherThanTheCursor() throws InterruptedException {
        List<Integer> foregroundX = new ArrayList<>();
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(Minecraft.getInstance()) {
            @Override
            public void blit(RenderPipelines.Pipeline pipeline, Identifier texture, int x, int y, float u, float v, int width,
                             int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
                // Only the foreground blit is recorded, and nothing is actually drawn.
                if (texture.getPath().endsWith("foreground.png")) foregroundX.add(x);
            }
        };
        for (int mouseX : new int[] {0, 300, 300}) {
            // 100 ms a frame, nearly three times the frame the easing is measured against.
            Thread.sleep(100);
            JelloMenuBackgroundRenderer.render(graphics, mouseX, 0);
        }
        // The foreground lands at minus the mouse x, and stays at -300 on the repeated frame
        // instead of overshooting.
        assertEquals(List.of(0, -300, -300), foregroundX);
    }
}
