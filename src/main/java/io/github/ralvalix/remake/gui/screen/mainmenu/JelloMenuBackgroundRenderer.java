/*
 * Draws a mouse-following parallax backdrop from three stacked textures. Each render call eases
 * the static offsets toward a cursor-derived target by the time since the previous call, then
 * draws background, middle and foreground layers from that shared offset. Because the easing state
 * is static, every caller shares one motion state.
 */
package io.github.ralvalix.remake.gui.screen.mainmenu;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;

public final class JelloMenuBackgroundRenderer {
    private static final Identifier BACKGROUND = Identifier.fromNamespaceAndPath("sigma", "jello/menu/background.png");
    private static final Identifier MIDDLE = Identifier.fromNamespaceAndPath("sigma", "jello/menu/middle.png");
    private static final Identifier FOREGROUND = Identifier.fromNamespaceAndPath("sigma", "jello/menu/foreground.png");

    private static long lastFrameNanos;
    private static float parallaxX;
    private static float parallaxY;
    private static boolean initialized;

    private JelloMenuBackgroundRenderer() {
    }

    public static void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        int width = Math.max(1, graphics.guiWidth());
        int height = Math.max(1, graphics.guiHeight());

        float targetX = -mouseX;
        // The vertical target divides by width, not height. For example, mouseY 540 with width
        // 1920 gives -32.06, within the 114 extra pixels each layer is given below.
        float targetY = ((float) mouseY / width) * -114.0F;

        long now = System.nanoTime();
        // 36.2 ms (2 × 18103610 ns) gives delta 1. A 60 fps frame of about 16.7 ms gives about
        // 0.46. The first call uses 1, and delta is clamped to 0–1, so the easing never overshoots.
        float delta = lastFrameNanos == 0L ? 1.0F : Math.min(1.0F, Math.max(0.0F, (now - lastFrameNanos) / 18103610.0F / 2.0F));
        lastFrameNanos = now;

        // The first call snaps to the target so the layers do not slide in from zero.
        if (!initialized) {
            parallaxX = targetX;
            parallaxY = targetY;
            initialized = true;
        } else {
            parallaxX += (targetX - parallaxX) * delta;
            parallaxY += (targetY - parallaxY) * delta;
        }

        float screenScale = width / 1920.0F;
        int backgroundWidth = (int)(600.0F * screenScale);
        int middleWidth = (int)(450.0F * screenScale);
        // This equals 0.5 + parallaxX / width. Once settled at mouseX 0 it is 0.5, so at width
        // 1920 the background sits at 0 - 600 × 0.5 = -300. At mouseX 960 the factor reaches 0 and
        // the extra shift vanishes.
        float parallaxFactor = 0.5F - parallaxX / width * -1.0F;

        int layerHeight = height + 114;
        drawLayer(graphics, BACKGROUND, Math.round(parallaxX - backgroundWidth * parallaxFactor), Math.round(parallaxY), width * 2 + backgroundWidth, layerHeight);
        drawLayer(graphics, MIDDLE, Math.round(parallaxX - middleWidth * parallaxFactor), Math.round(parallaxY), width * 2 + middleWidth, layerHeight);
        drawLayer(graphics, FOREGROUND, Math.round(parallaxX), Math.round(parallaxY), width * 2, layerHeight);
    }

    private static void drawLayer(GuiGraphicsExtractor graphics, Identifier texture, int x, int y, int width, int height) {
        // The full 3840×1080 texture is stretched to the requested width and height.
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, 0.0F, 0.0F, width, height, 3840, 1080, 3840, 1080);
    }
}
