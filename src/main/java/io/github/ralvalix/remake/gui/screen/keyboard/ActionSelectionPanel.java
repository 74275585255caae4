package io.github.ralvalix.remake.gui.screen.keyboard;

/** The panel that BindableActionListener hears a chosen action from. */
public class ActionSelectionPanel {
}
