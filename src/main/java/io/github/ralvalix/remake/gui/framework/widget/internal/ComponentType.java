package io.github.ralvalix.remake.gui.framework.widget.internal;

/** What an alert line is: a header, a line of text, a text field, a dropdown or a button. */
public enum ComponentType {
    HEADER,
    FIRST_LINE,
    /** A text field whose placeholder is the line's text. */
    SECOND_LINE,
    /**
     * Its options and selectedIndex are carried in AlertComponent.
     */
    DROPDOWN,
    BUTTON
}
