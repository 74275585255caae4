/*
 * Draws a custom setting by passing its renderer a new render context, clipped to the widget's
 * on-screen rectangle. draw saves the legacy render state, the matrix mode, all GL attributes and
 * both matrices, then sets a scissor and runs the renderer through renderIsolated. It undoes those
 * steps in reverse inside finally before child components draw.
 */
package io.github.ralvalix.remake.gui.screen.clickgui.custom;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.ralvalix.remake.api.error.ErrorIsolators;
import io.github.ralvalix.remake.api.render.RenderContext;
import io.github.ralvalix.remake.api.setting.CustomSettingRenderer;
import io.github.ralvalix.remake.api.setting.SettingHandle;
import io.github.ralvalix.remake.gui.framework.core.GuiComponent;
import io.github.ralvalix.remake.internal.api.RenderContexts;
import io.github.ralvalix.remake.setting.impl.CustomSettingWrapper;
import io.github.ralvalix.remake.util.IMinecraft;
import io.github.ralvalix.remake.util.render.LegacyRenderSystem;
import io.github.ralvalix.remake.util.render.ScissorUtils;

import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;

public final class CustomSettingWidget extends GuiComponent implements IMinecraft {
    /**
     * Its definition supplies the renderer and the id; its handle is what the renderer receives.
     */
    private final CustomSettingWrapper<?> setting;

    public CustomSettingWidget(GuiComponent parent, String name, int x, int y, int width, int height,
                               CustomSettingWrapper<?> setting) {
        super(parent, name, x, y, width, height);
        this.setting = setting;
    }

    @Override
    public void draw(float partialTicks) {
        Minecraft mc = Minecraft.getInstance();
        // Without a window there are no size or scale values for the context, so nothing is drawn,
        // children included.
        if (mc == null || mc.getWindow() == null) return;

        float absX = getAbsoluteX();
        float absY = getAbsoluteY();
        float w = getWidth();
        float h = getHeight();

        LegacyRenderSystem.StateSnapshot state = LegacyRenderSystem.captureState();
        // Recorded so this mode can be reselected after the pops, which would otherwise leave
        // projection selected.
        int matrixMode = GL11.glGetInteger(GL11.GL_MATRIX_MODE);

        GL11.glPushAttrib(GL11.GL_ALL_ATTRIB_BITS);
        GL11.glMatrixMode(GL11.GL_PROJECTION);
        GL11.glPushMatrix();
        GL11.glMatrixMode(GL11.GL_MODELVIEW);
        GL11.glPushMatrix();

        ScissorUtils.startScissorRect(absX, absY, w, h);
        try {
            // A new PoseStack starts as identity; the sizes are raw window pixels plus the GUI
            // scale.
            RenderContext context = new RenderContext(
                    new PoseStack(),
                    partialTicks,
                    mc.getWindow().getScreenWidth(),
                    mc.getWindow().getScreenHeight(),
                    mc.getWindow().getGuiScale(),
                    RenderContexts.jelloText()
            );
            renderIsolated(setting, context, absX, absY, w, h);
        } finally {
            ScissorUtils.restoreScissor();
            GL11.glMatrixMode(GL11.GL_MODELVIEW);
            GL11.glPopMatrix();
            GL11.glMatrixMode(GL11.GL_PROJECTION);
            GL11.glPopMatrix();
            GL11.glMatrixMode(matrixMode);
            GL11.glPopAttrib();
            LegacyRenderSystem.restoreState(state);
        }

        // Children draw after restoration, with the original matrices and no scissor from this
        // widget.
        super.draw(partialTicks);
    }

    /**
     * The type parameter captures the wrapper's wildcard so renderer and handle share one T;
     * through CustomSettingWrapper<?> alone, render(handle, ...) would not compile.
     */
    private static <T> void renderIsolated(CustomSettingWrapper<T> setting,
                                           RenderContext context,
                                           float x,
                                           float y,
                                           float width,
                                           float height) {
        CustomSettingRenderer<T> renderer = setting.definition().renderer();
        SettingHandle<T> handle = setting.handle();

        // The render call goes in as a lambda with a category, the definition's namespace and an
        // id-based description, leaving failure handling to ErrorIsolators.
        ErrorIsolators.swallow(
                "setting.custom",
                setting.definition().id().namespace(),
                "render " + setting.definition().id(),
                () -> renderer.render(handle, context, x, y, width, height)
        );
    }
}
