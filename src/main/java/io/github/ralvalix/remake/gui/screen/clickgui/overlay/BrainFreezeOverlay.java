/*
 * Draws a full-window field of particles whose count follows half the window width in pixels, for
 * example 960 particles at a width of 1920. Each frame it grows or trims the list to that count
 * and gives every particle a random position if the count changed. It then advances one shared
 * AnimationManager, moves each particle, wraps it to the opposite edge when it leaves the window,
 * and renders it.
 */
package io.github.ralvalix.remake.gui.screen.clickgui.overlay;

import io.github.ralvalix.remake.gui.framework.core.GuiComponent;
import io.github.ralvalix.remake.gui.framework.core.Widget;
import io.github.ralvalix.remake.util.IMinecraft;
import io.github.ralvalix.remake.util.math.RandomIntGenerator;
import io.github.ralvalix.remake.util.math.anim.AnimationManager;

import java.util.ArrayList;
import java.util.List;

public class BrainFreezeOverlay extends Widget implements IMinecraft {
    private final List<ParticleEffect> particles = new ArrayList<>();
    /**
     * Updated once per frame, then handed to every particle's updatePosition, so all particles
     * step from the same timing.
     */
    private final AnimationManager animationManager = new AnimationManager();
    public RandomIntGenerator random = new RandomIntGenerator();

    public BrainFreezeOverlay(GuiComponent parentScreen, String name) {
        // Bounds come from the window at construction; draw re-reads the window size each frame
        // instead of resizing the widget.
        super(parentScreen, name, 0, 0, client.getWindow().getScreenWidth(), client.getWindow().getScreenHeight(), false);
        this.setFocused(false);
        this.setHovered(false);
        this.setKeepOnTop(false);
        this.setBringToFront(true);
        this.setListening(false);
    }

    @Override
    public void setFocused(boolean focused) {
        // Any focus request is turned into false, so the overlay never keeps focus.
        super.setFocused(false);
    }

    @Override
    public void updateMousePosition(int mouseX, int mouseY) {
        super.updateMousePosition(mouseX, mouseY);
    }

    @Override
    public void draw(float partialTicks) {
        int scaledWidth = client.getWindow().getScreenWidth();
        int scaledHeight = client.getWindow().getScreenHeight();
        int halfScreenWidth = scaledWidth / 2;

        // Add more particles if needed
        boolean shouldUpdate = false;
        while (particles.size() < halfScreenWidth) {
            particles.add(new ParticleEffect(this.random.nextInt(scaledWidth), this.random.nextInt(scaledHeight)));
            shouldUpdate = true;
        }

        // Remove excess particles if needed
        while (particles.size() > halfScreenWidth) {
            // Index 0 holds the earliest-added particle, so trimming drops the oldest first.
            particles.remove(0);
            shouldUpdate = true;
        }

        // Re-scatter every particle when the particle count changed
        if (shouldUpdate) {
            // After a width change, old positions were spread over the old size; reassigning all
            // of them spreads the field over the current one.
            for (ParticleEffect particle : particles) {
                particle.baseX = this.random.nextInt(scaledWidth);
                particle.yPosition = this.random.nextInt(scaledHeight);
            }
        }

        animationManager.update();

        for (ParticleEffect particle : particles) {
            particle.updatePosition(animationManager);

            // Bounds checking and re-entry logic
            if (particle.baseX < 0) {
                particle.baseX = scaledWidth; // Re-enter from the right
            } else if (particle.baseX > scaledWidth) {
                particle.baseX = 0; // Re-enter from the left
            }

            if (particle.yPosition < 0) {
                particle.yPosition = scaledHeight; // Re-enter from the bottom
            } else if (particle.yPosition > scaledHeight) {
                particle.yPosition = 0; // Re-enter from the top
            }

            particle.render(partialTicks);
        }
        super.draw(partialTicks);
    }
}
