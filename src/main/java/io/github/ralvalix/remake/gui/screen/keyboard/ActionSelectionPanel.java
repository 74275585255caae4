package io.github.ralvalix.remake.gui.screen.keyboard;

import io.github.ralvalix.remake.Client;
import io.github.ralvalix.remake.gui.framework.core.GuiComponent;
import io.github.ralvalix.remake.gui.framework.event.BindableActionListener;
import io.github.ralvalix.remake.gui.framework.widget.Button;
import io.github.ralvalix.remake.gui.framework.widget.ScrollablePanel;
import io.github.ralvalix.remake.module.Module;
import io.github.ralvalix.remake.util.client.ScreenUtils;
import io.github.ralvalix.remake.util.math.color.ColorHelper;
import io.github.ralvalix.remake.util.render.font.FontUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Lists what a key can be bound to, the modules and then the holder screens; choosing one binds it
 * to the key and tells the listeners.
 */
public class ActionSelectionPanel extends ScrollablePanel {
    private static final int ROW_HEIGHT = 30;

    private final int key;
    private final List<BindableActionListener> listeners = new ArrayList<>();

    public ActionSelectionPanel(GuiComponent parent, String name, int x, int y, int width, int height, int key) {
        super(parent, name, x, y, width, height);
        this.key = key;
        List<BindableAction> actions = new ArrayList<>();
        for (Module module : Client.INSTANCE.moduleManager.getModules()) actions.add(new BindableAction(module));
        ScreenUtils.screenToScreenName.keySet().stream()
                .sorted(Comparator.comparing(ScreenUtils.screenToScreenName::get))
                .forEach(screen -> actions.add(new BindableAction(screen)));
        for (int i = 0; i < actions.size(); i++) {
            BindableAction action = actions.get(i);
            Button row = new Button(this, "action" + i, 0, i * ROW_HEIGHT, width, ROW_HEIGHT, ColorHelper.DEFAULT_COLOR,
                    action.getName() + " (" + action.getType() + ")", FontUtils.HELVETICA_LIGHT_18);
            row.onClick((component, button) -> select(action));
            addToList(row);
        }
    }

    public void addBindableActionListener(BindableActionListener listener) {
        listeners.add(listener);
    }

    private void select(BindableAction action) {
        action.setBind(key);
        for (BindableActionListener listener : listeners) listener.onBindableActionSelected(this, action);
    }
}
