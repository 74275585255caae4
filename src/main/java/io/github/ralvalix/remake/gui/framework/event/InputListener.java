/*
 * Callbacks for typed characters, key presses, mouse buttons and scrolling; onMouseDown is the
 * only one that returns a value, a boolean.
 */
package io.github.ralvalix.remake.gui.framework.event;

public interface InputListener {
    void charTyped(char character);

    void keyPressed(int keyCode);

    boolean onMouseDown(int mouseX, int mouseY, int button);

    void onMouseRelease(int mouseX, int mouseY, int button);

    void onMouseClick(int mouseX, int mouseY, int button);

    void onScroll(float amount);
}
