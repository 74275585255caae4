/*
 * Root GUI component with no parent. It takes the window's screen size when constructed and again
 * after persisted config loads, so whatever size that config applied is replaced by the current
 * window size. A press of the fullscreen key toggles fullscreen before the key is handled as
 * usual.
 */
package io.github.ralvalix.remake.gui.framework.core;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.platform.Window;

import io.github.ralvalix.remake.util.IMinecraft;
import io.github.ralvalix.remake.util.input.LegacyInputMappings;

public abstract class Screen extends GuiComponent implements IMinecraft {
    public Screen(String name) {
        super(null, name, 0, 0, client.getWindow().getScreenWidth(), client.getWindow().getScreenHeight());
    }

    public int getFPS() {
        return 30;
    }

    @Override
    public void loadPersistedConfig(JsonObject persistedConfig) {
        super.loadPersistedConfig(persistedConfig);
        setWidth(client.getWindow().getScreenWidth());
        setHeight(client.getWindow().getScreenHeight());
    }

    @Override
    public void keyPressed(int keyCode) {
        // The bound key is stored as a legacy code, so it is converted to a GLFW code before the
        // comparison.
        if (keyCode == LegacyInputMappings.toGlfwKeyCode(client.options.keyFullscreen.key.getValue())) {
            boolean fullscreen = !client.options.fullscreen().get();
            client.options.fullscreen().set(fullscreen);
            // The new option value is saved before the window applies it, and the key still
            // reaches super afterwards.
            client.options.save();

            Window window = client.getWindow();
            window.setFullscreen(fullscreen);
            window.updateFullscreenIfChanged();
        }

        super.keyPressed(keyCode);
    }
}
