package io.github.ralvalix.remake.gui.framework.widget.internal;

import java.util.List;

/** One line of an alert, height pixels tall; a dropdown also has its options and first choice. */
public record AlertComponent(ComponentType type, String text, int height, List<String> options, int selectedIndex) {
    /**
     * For lines without options: an empty list and index 0.
     */
    public AlertComponent(ComponentType type, String text, int height) {
        this(type, text, height, List.of(), 0);
    }
}
