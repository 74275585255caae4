/*
 * Carries read-only per-frame render state to render listeners: pose stack, partial tick, screen
 * size, gui scale and an optional text renderer. The five-argument constructor delegates with a
 * null renderer, and text() then throws instead of returning null.
 */
package io.github.ralvalix.remake.api.render;

import com.mojang.blaze3d.vertex.PoseStack;

/**
 * State handed to render listeners. Text drawing is delegated to an
 * optional {@link TextRenderer}.
 */
public final class RenderContext {

    private final PoseStack poseStack;
    private final float partialTick;
    private final int screenWidth;
    private final int screenHeight;
    private final double guiScale;
    private final TextRenderer textRenderer;

    public RenderContext(PoseStack poseStack, float partialTick, int screenWidth,
                         int screenHeight, double guiScale) {
        // A context built through this constructor cannot draw text through text().
        this(poseStack, partialTick, screenWidth, screenHeight, guiScale, null);
    }

    public RenderContext(PoseStack poseStack, float partialTick, int screenWidth,
                         int screenHeight, double guiScale, TextRenderer textRenderer) {
        this.poseStack = poseStack;
        this.partialTick = partialTick;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.guiScale = guiScale;
        this.textRenderer = textRenderer;
    }

    public PoseStack poseStack() { return poseStack; }
    public float partialTick() { return partialTick; }
    public int screenWidth() { return screenWidth; }
    public int screenHeight() { return screenHeight; }
    public double guiScale() { return guiScale; }

    /**
     * The text renderer; throws if this context was created without one.
     */
    public TextRenderer text() {
        // No accessor reports whether a renderer is present, so a listener given a renderer-less
        // context gets IllegalStateException when it calls text().
        if (textRenderer == null) {
            throw new IllegalStateException("This RenderContext has no text renderer");
        }
        return textRenderer;
    }
}
