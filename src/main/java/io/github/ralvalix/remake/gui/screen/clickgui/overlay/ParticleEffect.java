package io.github.ralvalix.remake.gui.screen.clickgui.overlay;

import io.github.ralvalix.remake.util.math.RandomIntGenerator;
import io.github.ralvalix.remake.util.math.anim.AnimationManager;
import io.github.ralvalix.remake.util.math.color.ColorHelper;
import io.github.ralvalix.remake.util.render.RenderUtils;

/**
 * One snowflake of BrainFreezeOverlay. It falls at its own speed and drifts with the overlay's
 * wind; the overlay wraps both positions around the screen.
 */
public class ParticleEffect {

    private static final RandomIntGenerator RANDOM = new RandomIntGenerator();

    /** The x the flake sways around. */
    public float baseX;
    public float yPosition;
    /**
     * For nextFloat in [0, 1): size is 1..3, speed is 0.3..1 per frame, and phase is 0..about 2π.
     */
    private final float size = 1F + RANDOM.nextFloat() * 2F;
    private final float speed = 0.3F + RANDOM.nextFloat() * 0.7F;
    /**
     * 6.28 is about one full sine period, so flakes sway out of step with each other.
     */
    private final float swayPhase = RANDOM.nextFloat() * 6.28F;

    public ParticleEffect(float x, float y) {
        baseX = x;
        yPosition = y;
    }

    /**
     * One step per frame: faster flakes also drift further with the wind.
     */
    public void updatePosition(AnimationManager wind) {
        yPosition += speed;
        // Wind is scaled by speed, so a flake's slant follows its fall rate.
        baseX += wind.getCurrentValue() * speed;
    }

    /**
     * The overlay passes its opacity (0..1) as partialTicks.
     */
    public void render(float partialTicks) {
        // Sways ±3 px. One sway period takes about 251 px of fall (40 × 2π). It is derived from
        // yPosition, so it needs no extra state.
        float x = baseX + (float) Math.sin(yPosition / 40F + swayPhase) * 3F;
        RenderUtils.drawCircle(x, yPosition, size, ColorHelper.applyAlpha(0xFFFFFFFF, 0.7F * partialTicks));
    }
}
