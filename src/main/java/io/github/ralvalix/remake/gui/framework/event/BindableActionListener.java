/*
 * Callback that is given the chosen BindableAction together with the ActionSelectionPanel that
 * reported it.
 */
package io.github.ralvalix.remake.gui.framework.event;

import io.github.ralvalix.remake.gui.screen.keyboard.ActionSelectionPanel;
import io.github.ralvalix.remake.gui.screen.keyboard.BindableAction;

public interface BindableActionListener {
    void onBindableActionSelected(ActionSelectionPanel actionSelectionPanel, BindableAction action);
}
