package io.github.ralvalix.remake.gui.screen.keyboard;

import io.github.ralvalix.remake.Client;
import io.github.ralvalix.remake.gui.framework.core.GuiComponent;
import io.github.ralvalix.remake.gui.framework.core.Widget;
import io.github.ralvalix.remake.gui.screen.holder.ClickGuiHolder;
import io.github.ralvalix.remake.manager.impl.ModuleManager;
import io.github.ralvalix.remake.util.client.BindUtils;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class ActionSelectionPanelTest {
    @Test
    void choosingAnActionBindsItToTheKeyAndTellsTheListener() {
        new Client().moduleManager = new ModuleManager();
        ActionSelectionPanel panel = new ActionSelectionPanel(null, "actions", 0, 0, 300, 200, GLFW.GLFW_KEY_K);
        List<BindableAction> chosen = new ArrayList<>();
        panel.addBindableActionListener((source, action) -> chosen.add(action));

        GuiComponent row = panel.getChildByName("content").getChildren().stream()
                .filter(c -> ((Widget) c).getText().equals("Click GUI (Screen)"))
                .findFirst().orElseThrow();
        row.onMouseClick(0, 0, GLFW.GLFW_MOUSE_BUTTON_LEFT);

        assertEquals(ClickGuiHolder.class, chosen.get(0).screen);
        assertEquals(GLFW.GLFW_KEY_K, BindUtils.SCREEN_BINDINGS.remove(ClickGuiHolder.class));
    }
}
