// Stand-in for Minecraft's net.minecraft.client.renderer.RenderPipelines (the host is served by no registry).
package net.minecraft.client.renderer;

public final class RenderPipelines {
    public static final Pipeline GUI_TEXTURED = new Pipeline("gui_textured");

    /** A named way of drawing; the stand-in drawer draws every pipeline as textured and blended. */
    public record Pipeline(String name) {
    }
}
