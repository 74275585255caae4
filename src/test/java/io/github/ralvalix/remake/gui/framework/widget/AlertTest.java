/*
 * Drives a modal alert through input routed from its parent screen. The alert has a header, a text
 * line shown as a TextField, a dropdown, and a button. Tests read back the input map, check that
 * Enter or a button press closes the alert and records the pressed button, and check that a press
 * outside closes it without recording anything.
 */
package io.github.ralvalix.remake.gui.framework.widget;

import io.github.ralvalix.remake.gui.framework.core.GuiComponent;
import io.github.ralvalix.remake.gui.framework.widget.internal.AlertComponent;
import io.github.ralvalix.remake.gui.framework.widget.internal.ComponentType;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

class AlertTest {
    private final GuiComponent screen = new GuiComponent(null, "screen", 0, 0, 1000, 600);
    /**
     * The dropdown starts at option index 0, "Global".
     */
    private final Alert alert = new Alert(screen, "edit",
            new AlertComponent(ComponentType.HEADER, "Edit Server", 50),
            new AlertComponent(ComponentType.SECOND_LINE, "Server name", 40),
            new AlertComponent(ComponentType.DROPDOWN, "Via version", 40, List.of("Global", "1.8.x"), 0),
            new AlertComponent(ComponentType.BUTTON, "Save", 50));
    private int presses;

    AlertTest() {
        // The alert must be in the screen's tree before opening so that screen-level input reaches
        // it.
        screen.addToList(alert);
        alert.onPress(widget -> presses++);
        alert.setOpen(true);
    }

    private GuiComponent line(Class<?> type) {
        // Takes the first child of the given type under the alert's "modalContent" container and
        // fails if there is none.
        return alert.getChildByName("modalContent").getChildren().stream().filter(type::isInstance).findFirst().orElseThrow();
    }

    /**
     * Presses and releases 5 pixels inside the target's top-left corner, so it counts as a click.
     */
    private void click(GuiComponent target) {
        screen.onMouseDown(target.getAbsoluteX() + 5, target.getAbsoluteY() + 5, 0);
        screen.onMouseRelease(target.getAbsoluteX() + 5, target.getAbsoluteY() + 5, 0);
    }

    @Test
    void theInputMapHoldsWhatWasTypedByPlaceholderAndTheChoiceByLine() {
        TextField field = (TextField) line(TextField.class);
        assertEquals("Server name", field.getPlaceholder());
        click(field);
        "Lobbx".chars().forEach(c -> screen.charTyped((char) c));
        // "Lobbx", then backspace, then 'y' gives "Lobby". Home, then '>' gives ">Lobby".
        screen.keyPressed(GLFW_KEY_BACKSPACE);
        screen.charTyped('y');
        screen.keyPressed(GLFW_KEY_HOME);
        screen.charTyped('>');
        alert.setDropdownValue("Via version", "1.8.x");
        // A value that is not an option leaves "1.8.x" selected.
        alert.setDropdownValue("Via version", "not an option");
        // The text is keyed by the field's placeholder, and the dropdown by its line's text.
        assertEquals(Map.of("Server name", ">Lobby", "Via version", "1.8.x"), alert.getInputMap());

        // Enter counts as pressing the Save button. It closes the alert, unfocuses the field, and
        // fires onPress once.
        screen.keyPressed(GLFW_KEY_ENTER);
        assertEquals("Save", alert.getClickedButton().getText());
        assertFalse(alert.isSelfVisible());
        assertFalse(field.isFocused());
        assertEquals(1, presses);
    }

    @Test
    void aButtonClosesItAndReportsThePressAPressOutsideOnlyClosesIt() {
        click(line(Button.class));
        assertEquals("Save", alert.getClickedButton().getText());
        assertEquals(1, presses);

        alert.setOpen(true);
        // Reopening clears the previously clicked button.
        assertNull(alert.getClickedButton());
        // The point 5,5 is outside the modal's content.
        screen.onMouseDown(5, 5, 0);
        assertFalse(alert.isSelfVisible());
        assertNull(alert.getClickedButton());
        assertEquals(1, presses);
    }
}
