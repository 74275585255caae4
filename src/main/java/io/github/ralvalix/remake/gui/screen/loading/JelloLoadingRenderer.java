/*
 * Draws a loading screen: a stretched background dimmed by a translucent black fill, a centred
 * logo and a rounded progress bar beneath it. The first call to any public method registers the
 * textures, so the client's texture manager must exist by then. The bar textures are generated in
 * code as 64x32 anti-aliased capsules and drawn in three slices. renderFrame runs background then
 * content, and either can also be drawn alone.
 */
package io.github.ralvalix.remake.gui.screen.loading;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.renderpearl.api.textures.FilterMode;

import io.github.ralvalix.remake.util.IMinecraft;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.SimpleTexture;
import net.minecraft.resources.Identifier;

public final class JelloLoadingRenderer implements IMinecraft {
    private static final Identifier BACKGROUND = Identifier.fromNamespaceAndPath("sigma", "jello/menu/loading/back_blurred.png");
    private static final Identifier LOGO = Identifier.fromNamespaceAndPath("sigma", "jello/logo.png");
    private static final Identifier BAR_TRACK = Identifier.fromNamespaceAndPath("sigma", "generated/loading_bar_track");
    private static final Identifier BAR_PROGRESS = Identifier.fromNamespaceAndPath("sigma", "generated/loading_bar_progress");
    private static final int BAR_TEXTURE_WIDTH = 64;
    private static final int BAR_TEXTURE_HEIGHT = 32;

    /**
     * Set after all four textures are registered and never cleared, so registration happens once
     * per class load.
     */
    private static boolean texturesRegistered;

    private JelloLoadingRenderer() {
    }

    public static void renderFrame(final GuiGraphicsExtractor graphics, final float loadingProgress) {
        ensureTextures();
        renderBackground(graphics);
        renderContent(graphics, loadingProgress);
    }

    public static void renderBackground(final GuiGraphicsExtractor graphics) {
        ensureTextures();
        final int width = graphics.guiWidth();
        final int height = graphics.guiHeight();

        graphics.blit(RenderPipelines.GUI_TEXTURED, BACKGROUND, 0, 0, 0.0F, 0.0F, width, height, 320, 180, 320, 180);
        // Alpha 0xBF makes this black fill about 75% opaque.
        graphics.fill(0, 0, width, height, 0xBF000000);
    }

    public static void renderContent(final GuiGraphicsExtractor graphics, final float loadingProgress) {
        ensureTextures();
        final int width = graphics.guiWidth();
        final int height = graphics.guiHeight();
        final double guiScale = client.getWindow().getGuiScale();
        final int physicalWidth = client.getWindow().getScreenWidth();
        // The width is capped at 455 physical pixels, or the window width minus 40, then converted
        // to GUI units. A 1920-pixel window at scale 2 gives 455 / 2 = 227.5, rounded to 228.
        final int logoWidth = Math.max(1, Math.round(Math.min(455, physicalWidth - 40) / (float) guiScale));
        // Keeps the logo's 455:78 aspect, so a width of 228 gives a height of 39.
        final int logoHeight = Math.max(1, Math.round(logoWidth * 78.0F / 455.0F));
        final int logoX = (width - logoWidth) / 2;
        final int logoY = (height - logoHeight) / 2 - 9;

        graphics.blit(RenderPipelines.GUI_TEXTURED, LOGO, logoX, logoY, 0.0F, 0.0F, logoWidth, logoHeight, 910, 156, 910, 156);

        // The gap is 80 physical pixels in GUI units but never under 20, so scale 2 gives 40.
        final int barY = logoY + logoHeight + Math.max(20, (int) Math.round(80.0 / guiScale));
        // Progress below 0 counts as 0, and the 1.02 factor with the cap at 1 makes the bar full
        // from about 98%. With logoWidth 228 and progress 0.5 this is round(224 * 0.51) = 114.
        final int progressWidth = Math.round((logoWidth - 4) * Math.min(1.0F, Math.max(0.0F, loadingProgress) * 1.02F));
        final int barHeight = Math.max(6, (int) Math.round(20.0 / guiScale));

        drawCapsule(graphics, BAR_TRACK, logoX, barY, logoWidth, barHeight);
        if (progressWidth > 0) {
            // The fill is inset 2 units on every side of the track, matching the 4 removed from
            // its width.
            drawCapsule(graphics, BAR_PROGRESS, logoX + 2, barY + 2, progressWidth, Math.max(1, barHeight - 4));
        }
    }

    private static void ensureTextures() {
        if (texturesRegistered) {
            return;
        }

        client.getTextureManager().registerAndLoad(BACKGROUND, new SimpleTexture(BACKGROUND));
        client.getTextureManager().registerAndLoad(LOGO, new SimpleTexture(LOGO));
        // The track gets a 2-texel rim in its outer colour around an inner colour, while the
        // progress texture has inset 0 and is one solid capsule.
        client.getTextureManager().register(BAR_TRACK, new SmoothDynamicTexture("Sigma loading bar track", createCapsuleTexture(0xFF767676, 0xFF050509, 2)));
        client.getTextureManager().register(BAR_PROGRESS, new SmoothDynamicTexture("Sigma loading bar progress", createCapsuleTexture(0xFFE8E8E8, 0x00000000, 0)));

        texturesRegistered = true;
    }

    // Draws the capsule texture as three slices so the rounded caps keep their shape at any width.
    private static void drawCapsule(final GuiGraphicsExtractor graphics, final Identifier texture, final int x, final int y, final int width, final int height) {
        if (width <= 0 || height <= 0) {
            return;
        }

        // A cap is half the height wide, at least 1, but never over half the width, so height 20
        // and width 114 give caps of 10.
        final int capWidth = Math.min(width / 2, Math.max(1, height / 2));
        // 16 texels is half the 32-texel texture height, the radius of each generated capsule end.
        final int sourceCap = 16;
        // With no room for a middle slice, the whole texture is squeezed into the box instead.
        if (width <= capWidth * 2) {
            graphics.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, 0.0F, 0.0F, width, height, BAR_TEXTURE_WIDTH, BAR_TEXTURE_HEIGHT, BAR_TEXTURE_WIDTH, BAR_TEXTURE_HEIGHT);
            return;
        }

        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, x, y, 0.0F, 0.0F, capWidth, height, sourceCap, BAR_TEXTURE_HEIGHT, BAR_TEXTURE_WIDTH, BAR_TEXTURE_HEIGHT);
        // The middle 32 texels between the source caps are stretched over the remaining width.
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, x + capWidth, y, sourceCap, 0.0F, width - capWidth * 2, height, BAR_TEXTURE_WIDTH - sourceCap * 2, BAR_TEXTURE_HEIGHT, BAR_TEXTURE_WIDTH, BAR_TEXTURE_HEIGHT);
        graphics.blit(RenderPipelines.GUI_TEXTURED, texture, x + width - capWidth, y, BAR_TEXTURE_WIDTH - sourceCap, 0.0F, capWidth, height, sourceCap, BAR_TEXTURE_HEIGHT, BAR_TEXTURE_WIDTH, BAR_TEXTURE_HEIGHT);
    }

    // Renders an anti-aliased capsule by supersampling each pixel on a 4x4 grid.
    private static NativeImage createCapsuleTexture(final int outerColor, final int innerColor, final int inset) {
        final NativeImage image = new NativeImage(BAR_TEXTURE_WIDTH, BAR_TEXTURE_HEIGHT, true);
        final int samples = 4;

        for (int y = 0; y < BAR_TEXTURE_HEIGHT; y++) {
            for (int x = 0; x < BAR_TEXTURE_WIDTH; x++) {
                int alpha = 0;
                int red = 0;
                int green = 0;
                int blue = 0;

                for (int sy = 0; sy < samples; sy++) {
                    for (int sx = 0; sx < samples; sx++) {
                        final double px = x + (sx + 0.5) / samples;
                        final double py = y + (sy + 0.5) / samples;
                        int sampleColor = 0;

                        // A sample in the inset capsule takes the inner colour, one only in the
                        // full capsule takes the outer colour, and any other stays fully
                        // transparent. With inset 0 the first test is skipped.
                        if (inset > 0 && insideCapsule(px, py, inset)) {
                            sampleColor = innerColor;
                        } else if (insideCapsule(px, py, 0)) {
                            sampleColor = outerColor;
                        }

                        final int sampleAlpha = sampleColor >>> 24;
                        alpha += sampleAlpha;
                        // Weighting each channel by sample alpha means transparent samples add
                        // nothing to the colour.
                        red += ((sampleColor >> 16) & 0xFF) * sampleAlpha;
                        green += ((sampleColor >> 8) & 0xFF) * sampleAlpha;
                        blue += (sampleColor & 0xFF) * sampleAlpha;
                    }
                }

                final int count = samples * samples;
                // Divided by the summed alpha, so the colour is stored straight, not premultiplied.
                if (alpha > 0) {
                    red /= alpha;
                    green /= alpha;
                    blue /= alpha;
                }
                // Alpha is averaged over all 16 samples, so a pixel with 8 samples at alpha 255
                // gets 2040 / 16 = 127.
                alpha /= count;
                // setPixelABGR expects red in the lowest byte, so the channels are packed in
                // reverse order from the ARGB inputs.
                image.setPixelABGR(x, y, (alpha << 24) | (blue << 16) | (green << 8) | red);
            }
        }

        return image;
    }

    private static boolean insideCapsule(final double x, final double y, final int inset) {
        final double top = inset;
        final double bottom = BAR_TEXTURE_HEIGHT - inset;
        final double left = inset;
        final double right = BAR_TEXTURE_WIDTH - inset;
        // Half the inset height, so each end is a full semicircle; inset 2 spans 2 to 30
        // vertically with radius 14.
        final double radius = (bottom - top) / 2.0;

        if (radius <= 0.0 || y < top || y >= bottom || x < left || x >= right) {
            return false;
        }

        final double centerY = (top + bottom) / 2.0;
        if (x >= left + radius && x < right - radius) {
            return true;
        }

        // Outside the straight body, the point is tested against the circle at the nearer end.
        final double centerX = x < left + radius ? left + radius : right - radius;
        final double dx = x - centerX;
        final double dy = y - centerY;
        return dx * dx + dy * dy <= radius * radius;
    }

    private static final class SmoothDynamicTexture extends DynamicTexture {
        private SmoothDynamicTexture(final String label, final NativeImage image) {
            super(() -> label, image);
            // Linear filtering keeps the stretched edges smooth, and clamping stops samples
            // wrapping to the opposite side of the texture.
            this.sampler = RenderSystem.getSamplerCache().getClampToEdge(FilterMode.LINEAR);
        }
    }
}
