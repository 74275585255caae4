/*
 * Wraps either a module or a screen class as one bindable target, so key-binding code can read and
 * set a key code without knowing which it holds. Each method branches on whether module is null: a
 * module keeps its own key code, while a screen's code lives in BindUtils.SCREEN_BINDINGS keyed by
 * its class.
 */
package io.github.ralvalix.remake.gui.screen.keyboard;

import io.github.ralvalix.remake.module.Module;
import io.github.ralvalix.remake.util.client.BindUtils;
import io.github.ralvalix.remake.util.client.ScreenUtils;

import net.minecraft.client.gui.screens.Screen;

public class BindableAction {
    public Module module;
    public Class<? extends Screen> screen;

    public BindableAction(Module module) {
        this.module = module;
    }

    public BindableAction(Class<? extends Screen> screen) {
        this.screen = screen;
    }

    public String getName() {
        return module == null ? ScreenUtils.screenToScreenName.get(screen) : module.getName();
    }

    public String getType() {
        return module == null ? "Screen" : module.getCategory().toString();
    }

    public void setBind(int bind) {
        if(module == null) BindUtils.SCREEN_BINDINGS.put(screen, bind);
        else module.setKeycode(bind);
    }

    public int getBind() {
        if(module == null) {
            Integer b = BindUtils.SCREEN_BINDINGS.get(screen);
            // A screen with no stored binding reports 0.
            return b != null ? b : 0;
        } else return module.keycode;
    }
}
